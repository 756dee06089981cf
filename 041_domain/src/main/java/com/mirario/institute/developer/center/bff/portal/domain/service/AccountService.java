/*
 * Portal-side account operations that sit between the developer-account service
 * (accountRemoteClient) and the user-center clients for accounts, developer accounts, security,
 * base data and password policy. Most remote helpers work the same way: they call a Feign client,
 * throw a portal exception when the JSON reply or its "data" object is null, and map what remains
 * with fastjson. Creating an account writes the developer-account row first, then saves or looks
 * up the user-center account, then writes that account's id back as externalId. A failing
 * developer save deletes the new row again. Registration and renewal requests instead persist an
 * apply record and start a workflow, and they delete the record if the workflow step fails.
 */
package com.mirario.institute.developer.center.bff.portal.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.Cache;
import com.mirario.institute.developer.center.backend.common.transmit.user.User;
import com.mirario.institute.developer.center.backend.common.transmit.user.UserContext;
import com.mirario.institute.developer.center.bff.common.utils.DateUtils;
import com.mirario.institute.developer.center.backend.common.utils.MapBeanUtils;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalAccountException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalApplicationException;
import com.mirario.institute.developer.center.bff.portal.domain.exception.PortalServiceException;
import com.mirario.institute.developer.center.bff.portal.domain.model.ApplyRecordPage;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModel;
import com.mirario.institute.developer.center.bff.administrator.domain.model.DevAccountModelPage;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevAccountOperatorModel;
import com.mirario.institute.developer.center.bff.portal.domain.model.DevAccountOperatorModelPage;
import com.mirario.institute.developer.center.bff.remote.agent.service.email.MailRemoteAgentClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.domain.entity.DevAccount;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.DevAccountRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountBatchRemoveRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountDelayRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountExpirationRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevAccountUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.development.feign.request.DevPersonalAccountCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAccountExpiration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyAccountRegister;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecord;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAccountExpiration;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.domain.entity.ApplyRecordAndAccountRegister;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAccountExpirationCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyAccountRegisterCreateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordQueryRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.flow.feign.request.ApplyRecordUpdateRequest;
import com.mirario.institute.developer.center.bff.remote.dev.sa.parameter.domain.entity.Parameter;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.Account;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.IdentityType;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.entity.SecurityAccount;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.AccountTransModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.domain.model.UserDevAccountModel;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserAccountPasswordRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserAccountRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserBaseRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserDevAccountRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.account.feign.UserSecurityRemoteClient;
import com.mirario.institute.developer.center.bff.remote.user.sa.conmon.domain.entity.AccountState;
import com.mirario.institute.developer.center.bff.remote.user.sa.orginazation.domain.entity.Organization;
import com.mirario.institute.developer.center.bff.remote.user.sa.system.domain.entity.Dictionary;
import com.mirario.institute.developer.center.bff.remote.user.sa.user.domain.model.SafetyModel;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 账户 服务
 */
@Service
public class AccountService{

	private static final Logger log = LoggerFactory.getLogger(AccountService.class);
	/**
	 * Prefix used in log lines and exception messages to name the client involved in a failure.
	 */
	public static final String CLIENT_NAME = "PortalAccountRemoteClient";
	//缓存
	@Autowired
	private Cache<String, Object> cache;

	//账户服务远程代理
	@Autowired
	private DevAccountRemoteClient accountRemoteClient;
	/**
	 * User-center account client, used for lookups by account name, expiry-date sync, batch
	 * deletes and the batched organization-name query.
	 */
	@Autowired
	private UserAccountRemoteClient userAccountRemoteClient; //用户中心账户远程服务
	/**
	 * Used only by saveOrUpdateUserRemote, the single place where a user-center account is created
	 * or updated.
	 */
	@Autowired
	private UserDevAccountRemoteClient userDevAccountRemoteClient; //用户中心账户远程服务
	/**
	 * Security-account client whose reply supplies the certificate number that
	 * queryUserByUserNameUserRemote copies onto each looked-up account.
	 */
	@Autowired
	private UserSecurityRemoteClient userSecurityRemoteClient; //用户中心安全账户远程服务
	//参数服务
	@Autowired
	private ParameterService parameterService;
	//加密
	@Autowired
	private PasswordEncoder passwordEncoder;

	/**
	 * Persists and updates apply records for registration and renewal requests, and deletes them
	 * when starting the workflow fails.
	 */
	@Autowired
	private ApplyRecordService applyRecordService;
	/**
	 * Starts the approval workflows and returns an instance id that is written back as the apply
	 * number.
	 */
	@Autowired
	private FlowService flowService;
	/**
	 * Used only by createDeveloperCallBack to send the registration notice with the password.
	 */
	@Autowired
	private MailRemoteAgentClient mailRemoteAgentClient;
	/**
	 * Used only by queryDefaultPasswordStrategy.
	 */
	@Autowired
	private UserAccountPasswordRemoteClient userAccountPasswordRemoteClient;
	/**
	 * Serves both the secure-email update in updateUserSafetyUserBaseRemote and validatePassword.
	 */
	@Autowired
	private UserBaseRemoteClient userBaseRemoteClient;

	/**
	 * Not injected: create and createCallBack overwrite it from the account_delay_days parameter
	 * on every call. This single service instance shares one value across all callers, so the
	 * field holds whatever was read last.
	 */
	private int accountDelayDays; //账户延期天数，从参数中取

	/**
	 * Identity-type code sent for individual developers. createPersonalDeveloperAccount also uses
	 * it to refuse campus registrations from accounts that already hold a developer identity.
	 */
	@Value("${user.identity_type_developer_individual}")
	private String identityTypeIndividual; //个人开发者

	/**
	 * Identity-type code sent when the developer type is enterprise; it is checked the same way as
	 * the individual code for campus registrations.
	 */
	@Value("${user.identity_type_developer_enterprise}")
	private String identityTypeEnterprise; //企业开发者

	/**
	 * Organization code given to every non-school developer created in the user center.
	 */
	@Value("${user.organization}")
	private String organization; //用户所属默认部门

	/**
	 * Every {password} in the template is replaced with the plain-text password in
	 * createDeveloperCallBack. The default after the colon applies when the property is not
	 * configured.
	 */
	@Value("${mail.template.applyAccountRegisterSuccess:您的账户注册申请已经审核通过，密码为：{password}，请牢记。}")
	private String mailTemplateApplyAccountRegisterSuccess; //账户注册审核成功邮件通知模板

	/**
	 *  获取当前login
	 * @return
	 */
	public DevAccountModel getAccount() {
		// The username comes from the request-bound user context. The anonymous user has no
		// account, so it is refused before any cache or remote lookup.
		String username = UserContext.getUsername();
		if(User.ANONYMOUS.getUsername().equals(username)) {
			throw new NullPointerException("username is null");
		}
		DevAccountModel account = null;
		try {
			// On a miss, Guava's Cache.get runs getUniqueByUserName and stores the result under
			// "account:" plus the username. No method in this class invalidates that key, so later
			// account changes made here do not refresh the cached value.
			account = (DevAccountModel)cache.get("account:" + username, () -> {
				return getUniqueByUserName(username);
			});
		} catch (ExecutionException e) {
			// Only checked failures arrive wrapped in ExecutionException. Guava wraps unchecked
			// loader exceptions in UncheckedExecutionException, which is not caught here and
			// propagates to the caller.
			log.error("can not find account info:{}", JSON.toJSONString(e));
		}

		// Null when the loader failed with ExecutionException, because the catch above only logs.
		return account;
	}

	/**
	 * 获取账户信息
	 * @param id 账户id
	 * @param includeSystem
	 * @return
	 */
	public DevAccountModel loadRemote(String id, boolean includeSystem) {
		//调用账户服务远程代理获取数据
		JSONObject load = this.accountRemoteClient.load(id, includeSystem);
		//检查返回结果，失败抛出本域异常
		if(null == load) {
			//请求没有拿到结果
			log.error(CLIENT_NAME + " loadRemote request failed");
			// A null reply and a reply without a data object are reported separately, but both use
			// code -1, so callers cannot tell them apart by code.
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".loadRemote(request) request failed");
		}
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + " loadRemote {}", JSON.toJSONString(load));
		}
		//从data域拿数据实体
		JSONObject data = load.getJSONObject("data");
		if(null == data) {
			//没有拿到实体数据
			log.error(CLIENT_NAME + ".loadRemote() data is empty");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".loadRemote(request) data is empty");
		}
		//返回实体数据
		DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
		return devAccountModel;
	}

	/**
	 * Same envelope handling as loadRemote, keyed by username instead of id. A missing reply or
	 * missing data object is reported by exception, and createCallBack catches that to decide
	 * whether an operator row exists.
	 */
	public DevAccountModel loadByUserName(String userName) {
		//调用账户服务远程代理获取数据
		JSONObject load = this.accountRemoteClient.loadByUserName(userName);
		//检查返回结果，失败抛出本域异常
		if(null == load) {
			//请求没有拿到结果
			log.error(CLIENT_NAME + " loadByUserName request failed");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".loadByUserName(request) request failed");
		}
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + " loadByUserName {}", JSON.toJSONString(load));
		}
		//从data域拿数据实体
		JSONObject data = load.getJSONObject("data");
		if(null == data) {
			//没有拿到实体数据
			log.error(CLIENT_NAME + ".loadByUserName() data is empty");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".loadByUserName(request) data is empty");
		}
		//返回实体数据
		DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
		return devAccountModel;
	}

	/**
	 * 根据用户名获取用户唯一信息
	 * @param userName
	 * @return
	 */
	public DevAccountModel getUniqueByUserName(String userName) {
		// Non-deleted accounts with exactly this username. The query is built the same way in
		// queryUserNameExist and getByUserName.
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("deleted", false);
		mapBean.put("username", userName);
		DevAccountQueryRequest remote = DevAccountQueryRequest.of(true, 0, Integer.MAX_VALUE, mapBean, null);
		DevAccountModelPage page = this.queryRemote(remote);
		// When several rows match, the first item of the page is taken.
		if(null != page && !CollectionUtils.isEmpty(page.getItems())) {
			return page.getItems().get(0);
		}
		//请求没有拿到数据
		log.error(CLIENT_NAME + ".queryRemote() data is empty");
		// No match is reported as 401 Unauthorized. getAccount's cache loader relies on this, so
		// an unknown logged-in user surfaces as an authorization failure rather than a null
		// account.
		throw new PortalAccountException()
				.newInstance(HttpStatus.UNAUTHORIZED.value(), HttpStatus.UNAUTHORIZED.getReasonPhrase());
	}

	/**
	 * 根据用户名查询是否用户名存在
	 * @param userName 用户名
	 * @return
	 */
	public DevAccountModel queryUserNameExist(String userName) {
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("deleted", false);
		mapBean.put("username", userName);
		DevAccountQueryRequest remote = DevAccountQueryRequest.of(true, 0, Integer.MAX_VALUE, mapBean, null);
		DevAccountModelPage page = this.queryRemote(remote);
		// Unlike getUniqueByUserName, an unknown username gives null here, which is what the
		// duplicate-name check in createPersonalDeveloperAccount tests for.
		return (page.getItems().isEmpty() ? null : page.getItems().get(0));
	}

	/**
	 * 请求账户列表
	 * @param request
	 * @return
	 */
	public DevAccountModelPage queryRemote(DevAccountQueryRequest request) {
		//调用账户服务远程代理获取数据
		JSONObject query = this.accountRemoteClient.query(request);
		//检查返回结果，失败抛出本域异常
		if(null == query) {
			//请求没有拿到结果
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".query() request failed");
		}
		//从data域拿数据实体
		JSONObject data = query.getJSONObject("data");
		// A null reply above throws without a log line. This empty-data case logs the whole
		// request so the failing filter can be seen.
		if(null == data) {
			//没有拿到实体数据
			log.error(CLIENT_NAME + ".query() data is empty:{}", JSON.toJSONString(request));
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".query() data is empty");
		}
		//返回实体数据
		DevAccountModelPage page = JSONObject.toJavaObject(data, DevAccountModelPage.class);
		return page;
	}

	/**
	 * 请求校内账号列表
	 * @param request
	 * @return
	 */
	public DevAccountOperatorModelPage queryOperatorRemote(DevAccountQueryRequest request) {
		//调用账户服务远程代理获取数据
		JSONObject query = this.accountRemoteClient.query(request);
		//检查返回结果，失败抛出本域异常
		if(null == query) {
			//请求没有拿到结果
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".query() request failed");
		}
		//从data域拿数据实体
		JSONObject data = query.getJSONObject("data");
		if(null == data) {
			//没有拿到实体数据
			log.error(CLIENT_NAME + ".query() data is empty:{}", JSON.toJSONString(request));
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".query() data is empty");
		}
		//返回实体数据
		DevAccountOperatorModelPage page = JSONObject.toJavaObject(data, DevAccountOperatorModelPage.class);
		return page;
	}

	/**
	 * 账户过期
	 * @param type 类型
	 * @param data 数据
	 * @param id id
	 * @return
	 */
	public DevAccountModel expiration(String type, String data, String id) {
		// The raw arguments are copied into the request. type selects the expiration rule and data
		// carries the value that rule needs.
		DevAccountExpirationRequest  remote=new DevAccountExpirationRequest();
		remote.setAccountId(id);
		remote.setExpirationData(data);
		remote.setExpirationType(type);
		//调用账户服务远程代理获取数据
		DevAccountModel devAccountModel = this.expirationRemote(remote);
		// Stays null for FOREVER and for any type other than DAY, so those cases send a null date
		// to the user center.
		String accountExpiryDateStr= null;
		if(DevAccountModel.ExpirationType.DAY.getValue().equals(type)){
			//按天过期，需要将时间转化为指定的时间
			Date expiryDate = devAccountModel.getExpiryDate();
			if(null != expiryDate){
				// For DAY, the service-computed date is reduced to a date-only string in
				// DATE_FORMAT_DATEONLY before being sent.
				accountExpiryDateStr = DateUtils.formatDate(expiryDate, DateUtils.DATE_FORMAT_DATEONLY);
			}
		}else if(DevAccountModel.ExpirationType.FOREVER.getValue().equals(type)){
			//永久有效，过期时间保持为空
		}
		// Only accounts linked to a user-center account through externalId are synced. By this
		// point the developer-account change has already been made, and a failure in the sync
		// throws without undoing it.
		if(null != devAccountModel.getExternalId()){
			this.accountExpiryDateUserRemote(devAccountModel.getExternalId(),accountExpiryDateStr);
		}
		return devAccountModel;
	}


	/**
	 * 账户过期
	 * @param request
	 * @return
	 */
	public DevAccountModel expirationRemote(DevAccountExpirationRequest request) {
		//调用账户服务远程代理获取数据
		JSONObject expiration = this.accountRemoteClient.expiration(request);
		//检查返回结果，失败抛出本域异常
		if(null == expiration) {
			//请求没有拿到结果
			log.error(CLIENT_NAME + " expirationRemote request failed");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".expirationRemote(request) request failed");
		}
		//从data域拿数据实体
		JSONObject data = expiration.getJSONObject("data");
		//返回实体数据
		DevAccountModel devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
		if(null == data) {
			//没有拿到实体数据
			log.error(CLIENT_NAME + ".expirationRemote() data is empty");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".expirationRemote(request) data is empty");
		}
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + " expirationRemote {}", JSON.toJSONString(expiration));
		}
		return devAccountModel;
	}

	/**
	 * matrix账户过期
	 * @param id
	 * @param accountExpiryDate
	 */
	public void accountExpiryDateUserRemote(String id,String accountExpiryDate) {
		// The user center takes the date string in a map under accountExpiryDate. A null value is
		// put as is for permanent accounts.
		Map map = new HashMap();
		map.put("accountExpiryDate",accountExpiryDate);
		// Only a null reply counts as failure; the reply's content is not inspected.
		JSONObject expiryDate = this.userAccountRemoteClient.accountExpiryDate(id, map);
		if(null == expiryDate){
			log.error(CLIENT_NAME + " userAccountRemoteClient.accountExpiryDate request failed:{}",id);
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + " accountExpiryDate.writtenOffBatch request failed");
		}
	}

	/***
	 * 查询matrix用户
	 * @param userName
	 * @return
	 */
	public Account queryUserByUserName(String userName) {
		// Thin wrapper: the remote helper throws on a blank name or a null reply rather than
		// returning null.
		Account account = this.queryUserByUserNameUserRemote(userName);
		return account;
	}


	/**
	 * 创建开发者账户
	 * @param accountModel
	 * @return
	 */
	public DevAccountModel create(DevAccountModel accountModel) {

		// Duplicate check: getByUserName returns null or the non-deleted matches. A case-sensitive
		// String.equals on the username then raises 409 Conflict.
		List<DevAccountModel> accounts = this.getByUserName(accountModel.getUsername());

		if(!CollectionUtils.isEmpty(accounts)) {
			for(DevAccountModel account : accounts) {
				if(accountModel.getUsername().equals(account.getUsername())) {
					throw new PortalAccountException()
							.newInstance(HttpStatus.CONFLICT.value(), "This object has been existed");
				}
			}
		}
		// The expiry is now shifted by the account_delay_days parameter through DateUtils.addDay;
		// for example, a value of 30 gives the current time plus 30 days. Integer.parseInt throws
		// NumberFormatException if the parameter is not numeric.
		Parameter parameter = parameterService.getByCodeRemote("account_delay_days");
		accountDelayDays=Integer.parseInt(parameter.getValue());
		Date date = DateUtils.addDay(new Date(), accountDelayDays);
		accountModel.setExpiryDate(date);
		accountModel.setStatus("1");
		//设置证件类型默认为其他
		if(null == accountModel.getCertificateType()) {
			accountModel.setCertificateType("2");
		}
		//管理后台创建账号，需要区分角色，决定是否需要调用Matrix接口
		if(null != accountModel.getIsOperator() && accountModel.getIsOperator()){
			//校内账号（运营方）
			return createOperator(accountModel);
		}else if(null != accountModel.getIsDeveloper() && accountModel.getIsDeveloper()){
			//开发者账号（个人、企业）
			return createDeveloper(accountModel);
		}else{
			//无法识别角色信息，抛异常
			log.error("undefined role:{}", JSON.toJSONString(accountModel));
			throw new PortalAccountException().newInstance(-1, "undefined role");
		}
	}


	/**
	 * 创建运营方账户，通过Matrix拉取用户信息，成功写入数据到DevAccount
	 * @param devAccountModel
	 * @return
	 */
	private DevAccountModel createOperator(DevAccountModel devAccountModel) {
		// The developer-account row is always created first.
		DevAccountCreateRequest request = DevAccountCreateRequest.of(devAccountModel);
		request.setIsSchoolAccount(true);	//运营方账户必为校内账户
		DevAccountModel remote = this.createRemote(request);
		// The user-center account is only looked up by the same username, not created, so an
		// operator's username must already exist in the user center.
		Account account = this.operatorLoadUserRemote(remote);
		String externalId = account.getId();
		remote.setExternalId(externalId);
		// A second remote call stores the user-center id as externalId on the row just created.
		DevAccountUpdateRequest update = DevAccountUpdateRequest.of(remote);
		this.updateRemote(remote.getId(), update); //更新远程代理
		return remote;
	}

	/**
	 * 创建开发者账户，通过DevAccount创建默认数据，通过调用Matrix创建SysManager用户账户，并关联
	 * @param devAccountModel
	 * @return
	 */
	private DevAccountModel createDeveloper(DevAccountModel devAccountModel) {
		String certificateNumber = devAccountModel.getCertificateNumber();
		// Certificate numbers shorter than 8 characters are refused because the initial password
		// is taken from the last 8 characters.
		if(certificateNumber == null || certificateNumber.length() < 8) {
			throw new PortalAccountException().newInstance(-1, "certificateNumber error");
		}

		// Example: for "A1234567890" (11 characters), substring(3) gives "34567890", and that
		// value is encoded. Only the encoded form is kept on the model, so both the
		// developer-account request and the user-center save receive the encoded value.
		devAccountModel.setPassword(passwordEncoder.encode(certificateNumber.substring(certificateNumber.length() - 8)));
		//请求创建账户接口
		DevAccountCreateRequest request = DevAccountCreateRequest.of(devAccountModel);
		DevAccountModel remote = this.createRemote(request);
		Account account = null;
		try {
			// Compensation: if the user-center save throws, the developer account just created is
			// removed through batchRemove and the original exception is rethrown to the caller.
			account = this.developerSaveUserRemote(devAccountModel);
		} catch (Exception e) {
			DevAccountBatchRemoveRequest _request = new DevAccountBatchRemoveRequest();
			String[] list = new String[1];
			list[0] = remote.getId();
			// batchRemove reads its ids from mapBean under "list" as a string array, so one id is
			// wrapped in a single-element array.
			_request.getMapBean().put("list", list);
			this.batchRemove(_request);
			log.error(CLIENT_NAME + " userAccountTransRemoteClient.saveOrUpdate failed:{}",
					JSONObject.toJSONString(devAccountModel));
			throw e;
		}
		// A null account leaves externalId unset and skips the second update.
		if(account != null) {
			remote.setExternalId(account.getId());
			DevAccountUpdateRequest update = DevAccountUpdateRequest.of(remote);
			this.updateRemote(remote.getId(), update);
		}
		return remote;
	}

	/**
	 * 创建开发者账户（回调接口）
	 * @param accountModel
	 * @return
	 */
	public DevAccountModel createCallBack(DevAccountModel accountModel) {

		List<DevAccountModel> accounts = this.getByUserName(accountModel.getUsername());

		if(!CollectionUtils.isEmpty(accounts)) {
			for(DevAccountModel account : accounts) {
				if(accountModel.getUsername().equals(account.getUsername())) {
					throw new PortalAccountException()
							.newInstance(HttpStatus.CONFLICT.value(), "This object has been existed");
				}
			}
		}

		// When a business operator value is given, the code makes sure that operator also has a
		// developer-account row. If only the user center knows the operator, it builds an operator
		// row from the user-center data.
		if(null != accountModel.getBizOperatorId() && !accountModel.getBizOperatorId().isEmpty()){
			String bizOperator = accountModel.getBizOperatorId();
			boolean existDevAccountModel = false;
			// The value is first tried as a user-center account name. If that yields null it is
			// tried as a developer-account id; otherwise it is looked up as a developer-account
			// username.
			Account bizOperatorAccount = queryUserByUserNameUserRemote(bizOperator);
			if (bizOperatorAccount == null) {
				try {
					DevAccountModel bizOperatorAccountModel = this.loadRemote(bizOperator, false);
					if (bizOperatorAccountModel != null) {
						existDevAccountModel = true;
					}
				} catch (Exception e) {
					// Lookup failures are only logged. existDevAccountModel then stays false,
					// which allows the row to be created below.
					log.warn("loadRemote error: {}", e.getMessage());
					e.printStackTrace();
				}
			} else {
				try {
					DevAccountModel bizOperatorAccountModel = this.loadByUserName(bizOperator);
					if (bizOperatorAccountModel != null) {
						existDevAccountModel = true;
					}
				} catch (Exception e) {
					log.warn("loadByUserName error: {}", e.getMessage());
					e.printStackTrace();
				}
			}
			// A row is created only when none was found and user-center data exists to fill it.
			if (!existDevAccountModel && bizOperatorAccount != null) {
				// 保存校园账户到DevAccount
				DevAccountModel bizOperatorAccountModel = new DevAccountModel();
				bizOperatorAccountModel.setUsername(bizOperatorAccount.getAccountName());
				bizOperatorAccountModel.setIsDeveloper(false);
				bizOperatorAccountModel.setIsOperator(true);
				bizOperatorAccountModel.setIsScopeAudit(false);
				bizOperatorAccountModel.setIsAdministrator(false);
				bizOperatorAccountModel.setIsSchoolAccount(true);
				bizOperatorAccountModel.setEqualsSchoolAccount(true);
				// The teacher type and the school flags mark the row as an in-school operator.
				// createOperator then looks up the user-center account again by username to set
				// externalId.
				bizOperatorAccountModel.setType("teacher");
				bizOperatorAccountModel.setName(bizOperatorAccount.getUserName());
				bizOperatorAccountModel.setCertificateType(bizOperatorAccount.getCertificateType().getCode());
				bizOperatorAccountModel.setCertificateNumber(bizOperatorAccount.getCertificateNumber());
				bizOperatorAccountModel.setMobile(bizOperatorAccount.getPhoneNumber());
				bizOperatorAccountModel.setEmail(bizOperatorAccount.getEmail());
				// Status becomes "1" for a NORMAL user-center state and "0" for any other state.
				bizOperatorAccountModel.setStatus(AccountState.NORMAL.equals(bizOperatorAccount.getState()) ? "1" : "0");
				bizOperatorAccountModel.setExpiryDate(bizOperatorAccount.getAccountExpiryDate());
				bizOperatorAccountModel.setExternalId(bizOperatorAccount.getId());
				createOperator(bizOperatorAccountModel);
			}
		}

		// Same expiry and defaults as create, applied after the operator handling so they affect
		// only the developer being created.
		Parameter parameter = parameterService.getByCodeRemote("account_delay_days");
		accountDelayDays=Integer.parseInt(parameter.getValue());
		Date date = DateUtils.addDay(new Date(), accountDelayDays);
		accountModel.setExpiryDate(date);
		accountModel.setStatus("1");
		//设置证件类型默认为其他
		if(null == accountModel.getCertificateType()) {
			accountModel.setCertificateType("2");
		}

		// Only developer accounts are accepted on the callback path. An operator flag alone leads
		// to the undefined-role error.
		if(null != accountModel.getIsDeveloper() && accountModel.getIsDeveloper()){
			//开发者账号（个人、企业）
			return createDeveloperCallBack(accountModel);
		}else{
			//无法识别角色信息，抛异常
			log.error("undefined role:{}", JSON.toJSONString(accountModel));
			throw new PortalAccountException().newInstance(-1, "undefined role");
		}
	}

	/**
	 * 创建开发者账户（回调接口），通过DevAccount创建默认数据，通过调用Matrix创建SysManager用户账户，并关联
	 * @param devAccountModel
	 * @return
	 */
	private DevAccountModel createDeveloperCallBack(DevAccountModel devAccountModel) {
		String certificateNumber = devAccountModel.getCertificateNumber();
		if(certificateNumber == null || certificateNumber.length() < 8) {
			throw new PortalAccountException().newInstance(-1, "certificateNumber error");
		}

		// A supplied password is used as given. Otherwise the last 8 characters of the certificate
		// number are used, as in createDeveloper. The local variable keeps the plain value for the
		// user-center save and the mail.
		String password = devAccountModel.getPassword();
		if(password != null && !password.isEmpty()) {
			devAccountModel.setPassword(passwordEncoder.encode(password));
		} else {
			password = certificateNumber.substring(certificateNumber.length() - 8);
			devAccountModel.setPassword(passwordEncoder.encode(password));
		}
		//请求创建账户接口
		DevAccountCreateRequest request = DevAccountCreateRequest.of(devAccountModel);
		DevAccountModel remote = this.createRemote(request);
		// The developer-account service received the encoded value. The plain value is restored
		// here so the user center receives it, which differs from createDeveloper.
		devAccountModel.setPassword(password); //恢复明文密码
		Account account = null;
		try {
			// If this save throws, the same compensation as in createDeveloper applies: the new
			// row is removed and the exception is rethrown.
			account = this.developerSaveUserRemote(devAccountModel);
		} catch (Exception e) {
			DevAccountBatchRemoveRequest _request = new DevAccountBatchRemoveRequest();
			String[] list = new String[1];
			list[0] = remote.getId();
			_request.getMapBean().put("list", list);
			this.batchRemove(_request);
			log.error(CLIENT_NAME + " userAccountTransRemoteClient.saveOrUpdate failed:{}",
					devAccountModel.getUsername());
			throw e;
		}
		if(account != null) {
			remote.setExternalId(account.getId());
			DevAccountUpdateRequest update = DevAccountUpdateRequest.of(remote);
			this.updateRemote(remote.getId(), update);
		}

		// 手机号、校园账号绑定的非邮箱账号不能默认做密保邮箱；其它场景需要判断是否为合法邮箱账号
		String email = devAccountModel.getUsername();
		// This pattern accepts letters, digits and + _ . - before a single @ and one or more
		// characters after it. For example, dev.one@host matches and user123 does not.
		String emailRegex = "^[A-Za-z0-9+_.-]+@(.+)$";
		Pattern pattern = Pattern.compile(emailRegex);
		Matcher matcher = pattern.matcher(email);
		boolean isEmail = matcher.matches();
		boolean equalsSchoolAccount = devAccountModel.getEqualsSchoolAccount()!=null && devAccountModel.getEqualsSchoolAccount(); //校园账号
		boolean isSchoolAccount = devAccountModel.getIsSchoolAccount()!=null && devAccountModel.getIsSchoolAccount(); //校内账号
		// A secure email is registered only for non-campus, non-school accounts whose username is
		// an email address and whose user-center save returned an account.
		if(!equalsSchoolAccount && !isSchoolAccount && isEmail && account!=null){ //既不是校园账号又不是校内账号
			try {
				// 保存密保邮箱
				String userId = account.getUser().getId();
				SafetyModel safetyModel=new SafetyModel();
				safetyModel.setUserId(userId);
				safetyModel.setSecureEmail(email);
				updateUserSafetyUserBaseRemote(userId, safetyModel);
			} catch (Exception e) {
				// Failures in the secure-email step are printed and swallowed, so account creation
				// still succeeds without it.
				e.printStackTrace();
			}
		}

		if(isEmail) {
			// 邮件通知
			try {
				// Matcher.quoteReplacement stops replaceAll from reading $ or \ in the password as
				// group references. For example, a$1b is inserted literally.
				String message = mailTemplateApplyAccountRegisterSuccess.replaceAll("\\{password\\}", Matcher.quoteReplacement(password));
				this.mailRemoteAgentClient.sendMail("开发者账户注册通知", email, message);
			} catch (Exception e) {
				// A failed notification mail is printed and ignored, and the created account is
				// still returned.
				e.printStackTrace();
			}
		}
		return remote;
	}

	/**
	 * 更新用户密保信息
	 * @param id 用户id
	 * @param safetyModel
	 */
	private void updateUserSafetyUserBaseRemote(String id, SafetyModel safetyModel) {
		// Only a null reply counts as failure; the reply's content is not inspected.
		JSONObject updateUserSafety = userBaseRemoteClient.updateUserSafety(id, safetyModel);
		if(null == updateUserSafety){
			log.error(CLIENT_NAME + " userAccountTransRemoteClient.updateUserSafety request failed:{}",
					JSON.toJSONString(id));
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + " userAccountTransRemoteClient.updateUserSafety request failed");
		}
		log.debug(updateUserSafety.toJSONString() + "用户服务修改密码调用成功");
	}

	/**
	 * 远程根据用户名查询
	 * @param userName
	 * @return
	 */
	public List<DevAccountModel> getByUserName(String userName) {
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("deleted", false);
		mapBean.put("username", userName);
		DevAccountQueryRequest remote = DevAccountQueryRequest.of(true, 0, Integer.MAX_VALUE, mapBean, null);
		DevAccountModelPage page = this.queryRemote(remote);
		// Returns null rather than an empty list when nothing matches. Both create paths test the
		// result with CollectionUtils.isEmpty.
		if(null != page && !CollectionUtils.isEmpty(page.getItems())) {
			return page.getItems();
		}
		return null;
	}

	/**
	 * 创建账户
	 * @param request 创建账户请求
	 * @return
	 */
	public DevAccountModel createRemote(DevAccountCreateRequest request) {
		//调用账户服务远程代理获取数据
		JSONObject createJson = this.accountRemoteClient.create(request);
		//检查返回结果，失败抛出本域异常
		if(null == createJson) {
			//请求没有拿到结果
			log.error(CLIENT_NAME + " create request failed");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".create(request) request failed");
		}
		//从data域拿数据实体
		JSONObject data = createJson.getJSONObject("data");
		//返回实体数据
		DevAccountModel _devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
		if(null == data) {
			//没有拿到实体数据
			log.error(CLIENT_NAME + ".create() data is empty");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".create(request) data is empty");
		}
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			// Debug output includes the full reply only when debug logging is on.
			log.debug(CLIENT_NAME + " create {}", JSON.toJSONString(createJson));
		}
		return _devAccountModel;
	}

	/**
	 * matrix创建开发者
	 * @param devAccountModel
	 * @return
	 */
	public Account developerSaveUserRemote(DevAccountModel devAccountModel) {
		AccountTransModel accountTransModel = new AccountTransModel(); //数据传输模型
		//非校内账号，手机号注册的账号，直接赋值开发者账号属性，校内账号，通过userName查询用户中心的用户属性
		if(devAccountModel.getIsSchoolAccount()){
			// School accounts copy their profile from the existing user-center user found by
			// username, instead of using the model's own fields.
			this.getDataFromUserService(devAccountModel, accountTransModel, true);
		}else {
			accountTransModel.setPassword(devAccountModel.getPassword());
			// getType must be non-null. Enterprise and every other type differ only in the
			// identity-type code sent.
			if (devAccountModel.getType().equals("enterprise")) { //企业
				accountTransModel.setName(devAccountModel.getName());
				accountTransModel.setPhoneNumber(devAccountModel.getMobile());
				accountTransModel.setCertificateTypeCode(devAccountModel.getCertificateType());
				accountTransModel.setCertificateNumber(devAccountModel.getCertificateNumber());
				accountTransModel.setIdentityTypeCode(identityTypeEnterprise); //企业
			} else {
				accountTransModel.setName(devAccountModel.getName());
				accountTransModel.setPhoneNumber(devAccountModel.getMobile());
				accountTransModel.setCertificateTypeCode(devAccountModel.getCertificateType());
				accountTransModel.setCertificateNumber(devAccountModel.getCertificateNumber());
				accountTransModel.setIdentityTypeCode(identityTypeIndividual); //个人
			}
			accountTransModel.setOrganizationCode(organization);
		}
		// These defaults are applied after the branch. For school accounts they overwrite the
		// data-center flag, state and account name that getDataFromUserService copied.
		accountTransModel.setDataCenter(false); //默认不是数据中心
		accountTransModel.setActivation(true); //默认激活
		accountTransModel.setState(AccountState.NORMAL.name()); //默认正常状态
		accountTransModel.setAccountName(devAccountModel.getUsername());
		// The expiry is sent as epoch milliseconds, or null when the model has no date.
		accountTransModel.setAccountExpiryDateMillis(devAccountModel.getExpiryDate()==null?null:devAccountModel.getExpiryDate().getTime());

		Account account = this.saveOrUpdateUserRemote(accountTransModel);
		return account;
	}

	/**
	 * 数据传输模型，用户 转 账户
	 * @param devAccountModel
	 * @param accountTransModel
	 * @param userName
	 */
	private void getDataFromUserService(DevAccountModel devAccountModel, AccountTransModel accountTransModel, boolean userName) {
		Account account = null;
		// The flag selects which name to look up: true uses username and false uses
		// userAccountName. The only call in this class passes true.
		if (userName){
			account = this.queryUserByUserNameUserRemote(devAccountModel.getUsername());
		}else {
			account = this.queryUserByUserNameUserRemote(devAccountModel.getUserAccountName());
		}
		if(null == account){
			throw new PortalAccountException().newInstance(-1, "can not find the account:{}", devAccountModel.getUserAccountName());
		}
		com.mirario.institute.developer.center.bff.remote.user.sa.user.domain.entity.User user = account.getUser();
		Dictionary certificateType = user.getCertificateType();
		Dictionary gender = user.getGender();
		Dictionary nation = user.getNation();
		Dictionary country = user.getCountry();
		Dictionary address = user.getAddress();
		Organization organization = account.getOrganization();
		IdentityType identityType = account.getIdentityType();
		AccountState state = account.getState();
		// certificateType, organization, identityType and state are dereferenced without checks,
		// so the user-center record must carry them. The four optional dictionaries map to a null
		// code when absent.
		accountTransModel.setUid(user.getId());
		accountTransModel.setName(user.getName());
		accountTransModel.setNameSpelling(user.getNameSpelling());
		accountTransModel.setFullNameSpelling(user.getFullNameSpelling());
		accountTransModel.setCertificateTypeCode(certificateType.getCode());
		accountTransModel.setCertificateNumber(user.getCertificateNumber());
		accountTransModel.setPhoneNumber(user.getPhoneNumber());
		accountTransModel.setEmail(user.getEmail());
		accountTransModel.setImageUrl(user.getImageUrl());
		accountTransModel.setGenderCode((null == gender ? null : gender.getCode()));
		accountTransModel.setNationCode((null == nation ? null : nation.getCode()));
		accountTransModel.setCountryCode((null == country ? null : country.getCode()));
		accountTransModel.setAddressCode((null == address ? null : address.getCode()));
		accountTransModel.setOrganizationCode(organization.getCode());
		accountTransModel.setIdentityTypeCode(identityType.getCode());
		accountTransModel.setAccountName(account.getAccountName());
		accountTransModel.setDataCenter(account.getIsDataCenter());
		accountTransModel.setState(state.name());
	}


	/**
	 * 根据用户名查询用户
	 * @param userName
	 * @return
	 */
	public Account queryUserByUserNameUserRemote(String userName) {
		// Blank names are refused before any remote call.
		if(StringUtils.isBlank(userName)){
			throw new PortalAccountException().newInstance(-1, "userName can not be null");
		}
		//调用负载均衡feign远程服务获取数据
		JSONObject byAccountName = this.userAccountRemoteClient.queryUserByAccountName(userName);
		if(null == byAccountName){
			log.error(CLIENT_NAME + " queryUserByUserNameRemote request can not find this entity:{}", userName);
			throw new PortalAccountException().newInstance(HttpStatus.NOT_FOUND.value(),
					CLIENT_NAME + ".queryUserByUserNameRemote(request) request can not find this entity");
		}
		Account account = JSONObject.toJavaObject(byAccountName, Account.class);
		if (log.isDebugEnabled()){
			log.debug(CLIENT_NAME + " queryUserByUserNameRemote {}", JSON.toJSONString(byAccountName));
		}
		// Each lookup makes a second remote call for the certificate number and writes it onto
		// both the user and the account. A failure in that call fails the whole lookup.
		SecurityAccount securityAccount = querySecurityAccountByUserNameUserRemote(userName);
		account.getUser().setCertificateNumber(securityAccount.getCertificateNumber());
		account.setCertificateNumber(securityAccount.getCertificateNumber());
		return account;
	}

	/**
	 * 安全账户查询用户
	 * @param userName
	 * @return
	 */
	public SecurityAccount querySecurityAccountByUserNameUserRemote(String userName) {
		if(StringUtils.isBlank(userName)){
			throw new PortalAccountException().newInstance(-1, "userName can not be null");
		}
		//调用负载均衡feign远程服务获取数据
		JSONObject byAccountName = this.userSecurityRemoteClient.queryUserByAccountName(userName);
		// Three levels are checked in turn: the reply, its data object, and data.accounts. A
		// missing level at any point is reported as 404.
		if(null == byAccountName){
			log.error(CLIENT_NAME + " querySecurityAccountByUserNameUserRemote request can not find this entity:{}", userName);
			throw new PortalAccountException().newInstance(HttpStatus.NOT_FOUND.value(),
					CLIENT_NAME + ".querySecurityAccountByUserNameUserRemote(request) request can not find this entity");
		}
		JSONObject data = byAccountName.getJSONObject("data");
		if(null == data){
			log.error(CLIENT_NAME + " querySecurityAccountByUserNameUserRemote request can not find this entity:{}", userName);
			throw new PortalAccountException().newInstance(HttpStatus.NOT_FOUND.value(),
					CLIENT_NAME + ".querySecurityAccountByUserNameUserRemote(request) request can not find this entity");
		}
		JSONArray accounts = data.getJSONArray("accounts");
		if(null == accounts){
			log.error(CLIENT_NAME + " querySecurityAccountByUserNameUserRemote request can not find this entity:{}", userName);
			throw new PortalAccountException().newInstance(HttpStatus.NOT_FOUND.value(),
					CLIENT_NAME + ".querySecurityAccountByUserNameUserRemote(request) request can not find this entity");
		}
		List<SecurityAccount> securityAccounts = JSONArray.parseArray(accounts.toJSONString(), SecurityAccount.class);
		// Only the first security account is used. An empty accounts array makes get(0) throw
		// IndexOutOfBoundsException.
		return securityAccounts.get(0);
	}

	/**
	 * 保存用户中心的开发者账户
	 * @param accountTransModel
	 * @return
	 */
	public Account saveOrUpdateUserRemote(AccountTransModel accountTransModel) {
		UserDevAccountModel userDevAccountModel=new UserDevAccountModel();
		// Spring copies only properties whose names and types match. The expiry and password are
		// set by hand because the target spells them AccountExpiryDateMills and PassWord.
		BeanUtils.copyProperties(accountTransModel, userDevAccountModel);
		userDevAccountModel.setAccountExpiryDateMills(accountTransModel.getAccountExpiryDateMillis());
		userDevAccountModel.setPassWord(accountTransModel.getPassword());
		//调用负载均衡feign远程服务获取数据
		JSONObject saveOrUpdate = this.userDevAccountRemoteClient.saveOrUpdate(userDevAccountModel);
		if(null == saveOrUpdate){
			log.error(CLIENT_NAME + " userAccountTransRemoteClient.saveOrUpdate failed:{}",
					accountTransModel.getAccountName());
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + " userAccountTransRemoteClient.saveOrUpdate failed");
		}
		// This reply carries the entity under "account" rather than "data", and a missing key is
		// treated as a failed save.
		JSONObject accountJson = saveOrUpdate.getJSONObject("account");
		if(null == accountJson){
			log.error(CLIENT_NAME + " userAccountTransRemoteClient.saveOrUpdate failed:{}",
					accountTransModel.getAccountName());
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + " userAccountTransRemoteClient.saveOrUpdate failed");
		}
		//返回实体数据
		Account account = JSONObject.toJavaObject(accountJson, Account.class);
		if (log.isDebugEnabled()){
			log.debug(CLIENT_NAME + " queryUserByUserNameRemote {}", JSON.toJSONString(accountJson));
		}
		return account;
	}


	/**
	 * 根据账户用户名获取用户中心账户
	 * @return
	 */
	public Account operatorLoadUserRemote(DevAccountModel devAccountModel) {
		Account account = this.queryUserByUserNameUserRemote(devAccountModel.getUsername());
		return account;
	}

	/**
	 * 批量删除账号
	 * @param request
	 */
	public void batchRemove(DevAccountBatchRemoveRequest request) {
		// Ids come from mapBean "list". The user-center accounts are removed first, then the
		// developer-account rows.
		String[] list = MapBeanUtils.getStringValues(request.getMapBean(), "list");

		List<String> externalIds = null;
		Map<String, Object> mapBean = new HashMap<>();
		mapBean.put("ids", list);
		DevAccountQueryRequest queryRequest = DevAccountQueryRequest.of(true,0,0,mapBean,null);
		// The current rows are fetched so their externalIds can be found before they are deleted.
		DevAccountModelPage page = queryRemote(queryRequest);
		List<DevAccountModel> devAccountModels = page.getItems();
		// Only developer rows with a non-blank externalId contribute. Operator rows are skipped,
		// so their user-center accounts, which createOperator only looked up, stay in place.
		if(!CollectionUtils.isEmpty(devAccountModels))
			externalIds = devAccountModels.stream().filter(DevAccount::getIsDeveloper)
					.map(DevAccount::getExternalId).filter(externalId -> !StringUtils.isBlank(externalId))
					.collect(Collectors.toList());

		// With no such ids the user-center call is skipped. If that call throws, batchRemoveRemote
		// is not reached and the developer-account rows remain.
		if(!CollectionUtils.isEmpty(externalIds)) {
			String[] externalIdArray = externalIds.toArray(new String[0]);
			this.deleteByKeysUserRemote(externalIdArray);
		}

		batchRemoveRemote(request);
	}

	/**
	 * matrix批量删除账号
	 * @param ids
	 */
	public void deleteByKeysUserRemote(String[] ids) {
		//调用负载均衡feign远程服务获取数据
		JSONObject deleteByKeys = this.userAccountRemoteClient.deleteByKeys(ids);
		// Only a null reply counts as failure.
		if(null == deleteByKeys){
			log.error(CLIENT_NAME + " deleteByKeysRemote request failed:{}", ids);
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + " deleteByKeysRemote request failed");
		}
	}

	/**
	 * 批量删除账号（远程调用实现）
	 * @param request
	 */
	public void batchRemoveRemote(DevAccountBatchRemoveRequest request) {
		//调用账户服务远程代理获取数据
		JSONObject batchRemove = this.accountRemoteClient.batchRemove(request);
		//检查返回结果，失败抛出本域异常
		if(null == batchRemove) {
			//没有拿到结果
			log.error("DevAccount " + "batchRemove request failed");
			// A null reply throws. Otherwise the reply is only logged, and its content does not
			// affect the outcome.
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".batchRemove(request) request failed");
		}
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + " remove {}", JSON.toJSONString(batchRemove));
		}
	}

	/**
	 * 更新账户
	 * @param id 账户id
	 * @param request 更新账户请求
	 * @return
	 */
	public DevAccountModel updateRemote(String id, DevAccountUpdateRequest request) {
		//调用账户服务远程代理获取数据
		JSONObject updateJson = this.accountRemoteClient.update(id, request);
		//检查返回结果，失败抛出本域异常
		if(null == updateJson) {
			//请求没有拿到结果
			log.error(CLIENT_NAME + " update request failed");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".update(request) request failed");
		}
		//从data域拿数据实体
		JSONObject data = updateJson.getJSONObject("data");
		//返回实体数据
		DevAccountModel _devAccountModel = JSONObject.toJavaObject(data, DevAccountModel.class);
		// The mapped model is returned; create paths ignore it and keep their own copy with
		// externalId set.
		if(null == data) {
			//没有拿到实体数据
			log.error(CLIENT_NAME + ".update() data is empty");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + ".update(request) data is empty");
		}
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + " update {}", JSON.toJSONString(updateJson));
		}
		return _devAccountModel;
	}

	/**
	 * 全部账号列表，包含运营方账号
	 * @param request
	 * @return
	 */
	public DevAccountModelPage getPageList(DevAccountQueryRequest request) {
		//获取请求中是否查询运营方属性，如果查询运营方属性，查询结果中增加组织信息
		Map<String, Object> mapBean = request.getMapBean();
		// A null or empty filter map is replaced by a new one. isOperator defaults to false when
		// absent.
		if(CollectionUtils.isEmpty(mapBean)) {
			mapBean = new HashMap<>();
		}
		Boolean isOperator = MapBeanUtils.getBoolean(mapBean, "isOperator", false);
		if(isOperator) { //查询运营方属性，需要去设置查询请求，包含系统属性
			// Operator queries also ask the developer-account service to include system rows.
			mapBean.put("includeSystem", true);
		}

		request.setMapBean(mapBean);
		//按编辑时间逆序
		Map<String, String> orderBy = new ConcurrentHashMap<>();
		orderBy.put("editTime", "desc");
		request.setOrderBy(orderBy);

		//从DevAccount取返回查询结果，封装成page
		DevAccountModelPage page = this.queryRemote(request);
		if(isOperator && !CollectionUtils.isEmpty(page.getItems())) { //查询运营方时补充组织名称
			List<DevAccountModel> devAccountModels = page.getItems();
			List<String> userNames = devAccountModels.stream().map(DevAccount::getUsername).collect(Collectors.toList());
			// Organization names come from the user center in one batched call and are joined on
			// account name.
			List<Map> list = this.pageListNewUserRemote(userNames);
			if(!CollectionUtils.isEmpty(list)) {		//更新
				Map<String, Map> userAccountMap = new ConcurrentHashMap<>();
				for(Map map : list) {
					String accountName = (String) map.get("accountName");
					// Items are keyed by accountName, and a later duplicate replaces an earlier
					// one. ConcurrentHashMap rejects null keys, so every returned item must carry
					// accountName.
					userAccountMap.put(accountName, map);
				}
				for(DevAccountModel devAccountModel : devAccountModels) {
					Map map = userAccountMap.get(devAccountModel.getUsername());
					// Accounts with no matching user-center item keep whatever organization name
					// they already had.
					if(!CollectionUtils.isEmpty(map))
						devAccountModel.setOrganizationName(map.get("organizationName") != null
							? (String) map.get("organizationName") : null);
				}
			}

		}
		return page;
	}

	/**
	 * Lists operator accounts only, with organization names filled in from the user center. A
	 * caller-supplied filter map is modified in place, so the forced isOperator entry is visible
	 * to the caller afterward.
	 */
	public DevAccountOperatorModelPage queryOperatorAccountList(DevAccountQueryRequest request) {

		//强制筛选出运营方
		Map<String, Object> mapBean = request.getMapBean();
		if(CollectionUtils.isEmpty(mapBean)) { //无筛选条件时新建
			request.setMapBean(new HashMap<>());
		}
		request.getMapBean().put("isOperator", true);

		//从DevAccount取返回查询结果，封装成page
		DevAccountOperatorModelPage page = this.queryOperatorRemote(request);
		if(!CollectionUtils.isEmpty(page.getItems())) { //补充组织名称
			List<DevAccountOperatorModel> devAccountModels = page.getItems();
			List<String> userNames = devAccountModels.stream().map(DevAccountOperatorModel::getUsername).collect(Collectors.toList());
			List<Map> list = this.pageListNewUserRemote(userNames);
			// The map is built even when the user center returns no items, so the loop below then
			// leaves every name unchanged.
			Map<String, Map> userAccountMap = new ConcurrentHashMap<>();
			if(!CollectionUtils.isEmpty(list)) {		//更新
				for(Map map : list) {
					String accountName = (String) map.get("accountName");
					userAccountMap.put(accountName, map);
				}
			}
			for(DevAccountOperatorModel devAccountModel : devAccountModels) {
				Map map = userAccountMap.get(devAccountModel.getUsername());
				if(!CollectionUtils.isEmpty(map)) {
					devAccountModel.setOrganizationName(map.get("organizationName") != null
							? (String) map.get("organizationName") : null);
				}
			}
		}
		return page;
	}

	/**
	 * 用户分页信息（远程调用实现）
	 * @param userNames
	 * @return
	 */
	public List<Map> pageListNewUserRemote(List<String> userNames) {
		Map<String, Object> map = new ConcurrentHashMap<>();
		// Names are sent comma-joined; for example, [a, b] becomes "a,b". The remaining arguments
		// are 0 and the number of names.
		String accountNames = String.join(",", userNames);
		map.put("accountNames", accountNames);
		JSONObject pageListNew = this.userAccountRemoteClient.pageListNew(map, 0, userNames.size());
		if(null == pageListNew) {
			//没有拿到结果
			log.error(CLIENT_NAME + " userAccountRemoteClient.pageListNew request failed:{}",
					JSON.toJSONString(userNames));
			// Failures here throw PortalServiceException rather than PortalAccountException, so
			// callers catching one type will not see the other.
			throw new PortalServiceException().newInstance(-1, CLIENT_NAME + " userAccountRemoteClient.pageListNew request failed");
		}
		JSONArray items = pageListNew.getJSONArray("items");
		if(null == items) {
			throw new PortalServiceException().newInstance(-1, CLIENT_NAME + ".pageListNew() data is empty");
		}
		// Items come back as raw maps. Callers read only accountName and organizationName from
		// them.
		List<Map> result = JSONArray.parseArray(items.toJSONString(), Map.class);
		return result;
	}

	/**
	 * 获取密码策略
	 * @return
	 */
	public String queryDefaultPasswordStrategy(){
		//调用负载均衡feign远程服务获取数据
		JSONObject defaultPasswordStrategy = this.userAccountPasswordRemoteClient.queryDefaultPasswordStrategy();
		if(null == defaultPasswordStrategy) {
			//没有拿到结果
			log.error(CLIENT_NAME + " userAccountPasswordRemoteClient.queryDefaultPasswordStrategy failed");
			// Failures here throw a plain RuntimeException rather than one of the portal
			// exceptions.
			throw new RuntimeException(CLIENT_NAME + " userAccountPasswordRemoteClient.queryDefaultPasswordStrategy failed");
		}
		JSONObject dataJson = defaultPasswordStrategy.getJSONObject("data");
		if(null == dataJson) {
			log.error(CLIENT_NAME + " userAccountPasswordRemoteClient.queryDefaultPasswordStrategy failed");
			throw new RuntimeException(CLIENT_NAME + " userAccountPasswordRemoteClient.queryDefaultPasswordStrategy failed");
		}
		// Only the passwordStrategyTips text is returned, which is null when data lacks that key.
		String passwordStrategyTips = dataJson.getString("passwordStrategyTips");
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + " queryDefaultPasswordStrategyRemote {}", passwordStrategyTips);
		}
		return passwordStrategyTips;
	}

	/**
	 * Asks the user-base service to check a password for the given user id and returns
	 * data.message as text. A null reply or a missing data object throws RuntimeException.
	 */
	public String validatePassword(String id, String password) {
		//调用负载均衡feign远程服务获取数据
		JSONObject passwordValid = this.userBaseRemoteClient.validPassword(id, password);
		if(null == passwordValid) {
			//没有拿到结果
			log.error(CLIENT_NAME + " userPasswordValidRemoteClient.validPassword failed for user with id {}", id);
			throw new RuntimeException(CLIENT_NAME + " userPasswordValidRemoteClient.validPassword failed for user with id " + id);
		}
		JSONObject dataJson = passwordValid.getJSONObject("data");
		if(null == dataJson) {
			log.error(CLIENT_NAME + " userPasswordValidRemoteClient.validPassword failed");
			throw new RuntimeException(CLIENT_NAME + " userPasswordValidRemoteClient.validPassword failed");
		}
		String res = dataJson.getString("message");
		//拿到结果，显示请求结果
		if(log.isDebugEnabled()) {
			log.debug(CLIENT_NAME + " userPasswordValidRemoteClient {}", res);
		}
		return res;
	}

	/**
	 * 创建开发者账号
	 * @param remote
	 */
	public void createPersonalDeveloperAccount(DevPersonalAccountCreateRequest remote) {
		String developerName = remote.getDeveloperName();
		String developerAccount = remote.getDeveloperAccount();
		// 验证是否已发起注册流程
		ApplyRecordQueryRequest applyRecordQueryRequest=new ApplyRecordQueryRequest();
		Map<String, Object> mapBean=new HashMap<>();
		mapBean.put("applicantAccount", developerAccount);
		applyRecordQueryRequest.setMapBean(mapBean);
		// Earlier applications by the same applicant account are loaded to block duplicate
		// registrations.
		ApplyRecordPage query = applyRecordService.query(applyRecordQueryRequest);
		if (query.getItems()!=null){
			for (ApplyRecord item : query.getItems()) {
				// An earlier application with status 1, 2 or 4 blocks a new one, except for
				// campusAccount registrations, which skip this check.
				if(item.getApplicantAccount().equals(developerAccount) && !"campusAccount".equals(remote.getAccountType())&& (item.getStatus().equals(1)||item.getStatus().equals(2)||item.getStatus().equals(4))){
					log.error(CLIENT_NAME + " create developer account failed");
					throw new PortalAccountException().newInstance(-1, "账户已被注册，或者正在注册中");
				}
			}
		}
		// 验证是否有重名账户
		DevAccountModel uniqueByUserName = this.queryUserNameExist(developerAccount);
		if(uniqueByUserName!=null){
			log.error(CLIENT_NAME + " create developer account failed");
			throw new PortalAccountException().newInstance(-1, CLIENT_NAME + "create developer account failed userName already exists");
		}
		// 验证是否有重复（身份证）注册
		DevAccountQueryRequest accountQueryRequest = new DevAccountQueryRequest();
		accountQueryRequest.setLoadAll(true);
		accountQueryRequest.setPageIndex(0);
		accountQueryRequest.setPageSize(Integer.MAX_VALUE);
		DevAccountModelPage page = this.getPageList(accountQueryRequest);
		for (DevAccountModel item : page.getItems()) {
			if(remote.getIdentificationNumber().equals(item.getCertificateNumber())){
				log.error(CLIENT_NAME + " create developer account failed");
				throw new PortalAccountException().newInstance(-1, "该身份证号下已经存在开发者账号，不允许一身份多开发者账号");
			}
		}

		// The apply record starts in APPLYING status. Its apply number is filled in only after the
		// workflow starts.
		ApplyRecord applyRecord = new ApplyRecord();
		applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.ACCOUNT_REGISTER.name());
		applyRecord.setApplicantAccount(developerAccount);
		applyRecord.setApplicantName(developerName);
		applyRecord.setApplyTime(new Date());
		applyRecord.setStatus(ApplyRecord.APPLYING);
		applyRecord.setApplyReason(remote.getApplyReason());

		// 预备applyAccountRegister实体
		ApplyAccountRegister applyAccountRegister = new ApplyAccountRegister();
		// Individual and enterprise registrations take their data from the request. Any account
		// type other than the three handled leaves the register entity without type or user data.
		if ("individual".equals(remote.getAccountType())) {
			applyAccountRegister.setType("individual");
			applyAccountRegister.setUsername(developerAccount);
			applyAccountRegister.setDeveloper(true);
			applyAccountRegister.setSchoolAccount(false);
			applyAccountRegister.setCertificateType("1");
			applyAccountRegister.setCertificateNumber(remote.getIdentificationNumber());
			applyAccountRegister.setPassword(remote.getPassword());
			applyAccountRegister.setEmail(remote.getDeveloperAccount());
			applyAccountRegister.setMobile(remote.getTelephoneNumber());
			if (StringUtils.isNotBlank(remote.getCERTIFICATE_PHOTO_A()) && StringUtils.isNotBlank(remote.getCERTIFICATE_PHOTO_B())){
				// The stored photo value is the second segment after splitting on =; for example,
				// photo=abc stores abc. A value without = throws ArrayIndexOutOfBoundsException.
				applyAccountRegister.setCertificatePhotoA(remote.getCERTIFICATE_PHOTO_A().split("=")[1]);
				applyAccountRegister.setCertificatePhotoB(remote.getCERTIFICATE_PHOTO_B().split("=")[1]);
			}
		} else if ("enterprise".equals(remote.getAccountType())) {
			applyAccountRegister.setType("enterprise");
			applyAccountRegister.setUsername(developerAccount);
			applyAccountRegister.setDeveloper(true);
			applyAccountRegister.setSchoolAccount(false);
			applyAccountRegister.setCertificateType("1");
			applyAccountRegister.setCertificateNumber(remote.getIdentificationNumber());
			applyAccountRegister.setPassword(remote.getPassword());
			applyAccountRegister.setEmail(remote.getDeveloperAccount());
			applyAccountRegister.setMobile(remote.getTelephoneNumber());
			if (StringUtils.isNotBlank(remote.getBUSINESS_LICENSE_PHOTO())){
				applyAccountRegister.setBusinessLicensePhoto(remote.getBUSINESS_LICENSE_PHOTO().split("=")[1]);
			}
			applyAccountRegister.setEnterpriseName(remote.getCorporateName());
			if (remote.getSocialNumber() != null){
				applyAccountRegister.setUniformSocialCreditCode(remote.getSocialNumber());
			}
			applyAccountRegister.setContactName(developerName);
			applyAccountRegister.setContactPhone(remote.getTelephoneNumber());
		} else if("campusAccount".equals(remote.getAccountType())) {
			// Campus registrations must resolve to a user-center account whose identity type is
			// neither developer code. Certificate data is copied from that account instead of from
			// the request.
			Account account = queryUserByUserName(developerAccount);
			if(account == null){
				throw new PortalApplicationException().newInstance(-1, "当前账号不是校内账号");
			}
			IdentityType identityType = account.getIdentityType();
			if(identityTypeIndividual.equals(identityType.getCode())
					|| identityTypeEnterprise.equals(identityType.getCode())) {
				throw new PortalApplicationException().newInstance(-1, "当前账号不是校内账号");
			}
			applyAccountRegister.setType("individual");
			applyAccountRegister.setUsername(developerAccount);
			applyAccountRegister.setDeveloper(true);
			applyAccountRegister.setSchoolAccount(true);
			applyAccountRegister.setCertificateType(account.getCertificateType().getCode());
			applyAccountRegister.setCertificateNumber(account.getCertificateNumber());
			applyAccountRegister.setMobile(remote.getTelephoneNumber());
		}

		// 运营方信息
		String bizOperator = remote.getBizOperator();
		// The operator value is first tried as a user-center account name. On null it is treated
		// as a developer-account id and resolved to that row's user-center account by username.
		if(StringUtils.isNotBlank(bizOperator)){
			Account bizOperatorAccount = queryUserByUserNameUserRemote(bizOperator);
			// 如果运营方信息为空则从开发者账户加载
			if (bizOperatorAccount == null) {
				DevAccountModel bizOperatorAccountModel = this.loadRemote(bizOperator, false);
				bizOperatorAccount = this.operatorLoadUserRemote(bizOperatorAccountModel);
			}
			if (bizOperatorAccount!=null) {
				// bizOperatorId keeps the raw value as given, which may be an account name or a
				// developer-account id.
				applyAccountRegister.setBizOperatorId(bizOperator);
				applyAccountRegister.setBizOperatorAccountName(bizOperatorAccount.getAccountName());
				applyAccountRegister.setBizOperatorName(bizOperatorAccount.getUser().getName());
				applyAccountRegister.setBizOrganizationId(bizOperatorAccount.getOrganization().getId());
				applyAccountRegister.setBizOrganizationName(bizOperatorAccount.getOrganization().getName());
			}
		}

		// 持久化apply数据
		ApplyAccountRegisterCreateRequest request = new ApplyAccountRegisterCreateRequest();
		request.setApplyRecord(applyRecord);
		request.setApplyAccountRegister(applyAccountRegister);
		// The record and its register data are stored together in one call. A null result is
		// treated as failure before any workflow starts.
		ApplyRecordAndAccountRegister applyRecordAndAccountRegister = this.applyRecordService.applyAccountRegister(request);
		if (null==applyRecordAndAccountRegister) {
			log.error("add apply Developer Account failed:{}", JSON.toJSONString(request));
			throw new PortalApplicationException().newInstance(-1, "add apply failed");
		}else {
			if (log.isDebugEnabled()) {
				log.debug("applyRecordService.applyAccountRegister,request:{},response:{}", request,applyRecordAndAccountRegister);
			}
		}
		// After storing, the full photo values, prefix included, are put back on the in-memory
		// entity. The workflow therefore receives them while the stored copy keeps only the split
		// part. The else branch applies to every type except individual.
		if ("individual".equals(remote.getAccountType())) {
			if (StringUtils.isNotBlank(remote.getCERTIFICATE_PHOTO_A()) && StringUtils.isNotBlank(remote.getCERTIFICATE_PHOTO_B())){
				applyAccountRegister.setCertificatePhotoA(remote.getCERTIFICATE_PHOTO_A());
				applyAccountRegister.setCertificatePhotoB(remote.getCERTIFICATE_PHOTO_B());
			}
		}
		else {
			if (StringUtils.isNotBlank(remote.getBUSINESS_LICENSE_PHOTO())){
				applyAccountRegister.setBusinessLicensePhoto(remote.getBUSINESS_LICENSE_PHOTO());
			}
		}
		// 发起工作流
		try {
			// The workflow receives the stored apply record together with the local register
			// entity and the request's job, identity and organization names.
			String instanceId = this.flowService.applyDeveloperAccount(applyRecordAndAccountRegister.getApplyRecord(),
					applyAccountRegister,remote.getJobNumber(),remote.getIdentityName(),remote.getOrganizationName());
			// A null instance id is treated as failure. Like any exception in this block, it
			// deletes the stored apply record and is reported as 400.
			if (instanceId == null) throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed apply flow, instanceId is null");
			//获取applyRecord实体
			ApplyRecord update = applyRecordAndAccountRegister.getApplyRecord();
			// The workflow instance id becomes the apply number and is written back to the stored
			// record.
			update.setApplyNumber(instanceId);

			//更新applyRecord实体，将instanceId回写进去
			this.applyRecordService.update(ApplyRecordUpdateRequest.of(update));
		} catch (Exception e) {
			// 发生异常，需要回滚
			this.applyRecordService.deleteRemote(applyRecordAndAccountRegister.getApplyRecord().getId());
			e.printStackTrace();
			// The original exception is only printed; callers see a generic 400 "Failed apply
			// flow".
			throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed apply flow");
		}
	}

	/**
	 * 账号申请续期
	 * @param remote
	 */
	public void accountDelayFlow(DevAccountDelayRequest remote) {
		String developerName = remote.getApplicationName();
		String developerAccount = remote.getDeveloperAccount();

		ApplyRecord applyRecord = new ApplyRecord();
		applyRecord.setApplyDataType(ApplyRecord.ApplyRecordType.ACCOUNT_EXPIRATION.name());
		applyRecord.setApplicantAccount(developerAccount);
		applyRecord.setApplicantName(developerName);
		applyRecord.setApplyTime(new Date());
		applyRecord.setStatus(ApplyRecord.APPLYING);

		// 预备applyAccountExpiration实体
		DevAccountModel uniqueByUserName = this.queryUserNameExist(developerAccount);
		ApplyAccountExpiration applyAccountExpiration = new ApplyAccountExpiration();
		applyAccountExpiration.setAccountId(uniqueByUserName.getId());
		// The expiration type is fixed to "2", and the applicant's job number is stored as the
		// expiration data.
		applyAccountExpiration.setExpirationType("2");
		applyAccountExpiration.setExpirationData(remote.getApplyJobNumber());
		applyAccountExpiration.setExpirationReason(remote.getApplyReason());

		// 持久化apply数据
		ApplyAccountExpirationCreateRequest request = new ApplyAccountExpirationCreateRequest();
		request.setApplyRecord(applyRecord);
		request.setApplyAccountExpiration(applyAccountExpiration);
		// The record and its expiration data are stored together, and a null result stops the
		// request before the workflow starts.
		ApplyRecordAndAccountExpiration applyRecordAndAccountExpiration = this.applyRecordService.applyAccountExpiration(request);
		if (null==applyRecordAndAccountExpiration) {
			log.error("delay time Developer Account failed:{}", JSON.toJSONString(request));
			throw new PortalApplicationException().newInstance(-1, "add apply failed");
		}else {
			if (log.isDebugEnabled()) {
				log.debug("applyRecordService.applyAccountExpiration,request:{},response:{}", request,applyRecordAndAccountExpiration);
			}
		}
		// 发起工作流
		try {
			// Unlike registration, the workflow receives the expiration entity returned by the
			// apply service rather than the local one.
			String instanceId = this.flowService.delayDeveloperAccountTime(applyRecordAndAccountExpiration.getApplyRecord(),
					applyRecordAndAccountExpiration.getApplyAccountExpiration());
			// A null instance id fails the flow, and the stored apply record is deleted in the
			// catch below.
			if (instanceId == null) throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed delayDeveloperAccountTime flow, instanceId is null");
			//获取applyRecord实体
			ApplyRecord update = applyRecordAndAccountExpiration.getApplyRecord();
			update.setApplyNumber(instanceId);
			//更新applyRecord实体，将instanceId回写进去
			this.applyRecordService.update(ApplyRecordUpdateRequest.of(update));
		} catch (Exception e) {
			// 发生异常，需要回滚
			this.applyRecordService.deleteRemote(applyRecordAndAccountExpiration.getApplyRecord().getId());
			e.printStackTrace();
			throw new PortalApplicationException().newInstance(HttpStatus.BAD_REQUEST.value(), "Failed apply flow");
		}
	}
	/**
	 * 获取开发者账户
	 * @return
	 */
	public DevAccountModel getDetail(String id, boolean includeSystem) {
		// loadRemote throws rather than returning an empty model when the account is missing.
		DevAccountModel devAccountModel = this.loadRemote(id, includeSystem);
		// School accounts get their user-center account attached; all other accounts are returned
		// as loaded.
		if(null != devAccountModel && null != devAccountModel.getIsSchoolAccount() && devAccountModel.getIsSchoolAccount()){
			//校内账号，补充用户中心的账户信息
			Account account = this.queryUserByUserNameUserRemote(devAccountModel.getUsername());
			devAccountModel.setAccount(account);
		}
		return devAccountModel;
	}
}
