/*
 * Reacts to management grant events by publishing operation log events and by keeping two admin
 * roles in step with an account's grant rights. The add, update and delete handlers turn the
 * canGrant and canManGrant flags into GrantOperateLogging records, wrap them in
 * GrantOperateLoggingEvent and republish them through the ApplicationEventPublisher. The two
 * transactional handlers query ManGrantedAccountService again and then add or remove a fixed admin
 * role through GrantedService, depending on whether the account still holds a matching grant. All
 * five handlers are @Async, so when async execution is enabled they run off the publisher's
 * thread.
 */
package com.mirario.institute.user.authorization.service.sa.mangranted.event.listener;

import com.mirario.institute.common.rabbitmq.events.GrantOperateLogging;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountGrantAdminEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountManGrantAdminEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.ManGrantedAccountRoleUpdEvent;
import com.mirario.institute.user.authorization.service.sa.granted.service.GrantedService;
import com.mirario.institute.user.authorization.service.sa.log.event.GrantOperateLoggingEvent;
import com.mirario.institute.user.authorization.service.sa.mangranted.entity.ManGrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.mangranted.service.ManGrantedAccountService;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.service.RoleService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
public class ManGrantedEventListener {

	private static final Logger log = LoggerFactory.getLogger(ManGrantedEventListener.class);

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	@Autowired
	private ManGrantedAccountService manGrantedAccountService;

	@Autowired
	private RoleService roleService;

	@Autowired
	private GrantedService grantedService;

	/**
	 * Each flag that is true on the new grant produces its own log event, so a grant with both
	 * flags set yields two records. The first code is "1" here, as on every switch-on path. The
	 * second code is "2" for canGrant and "3" for canManGrant, the same as in the update and
	 * delete handlers.
	 */
	@Async
	@EventListener
	public void handleManGrantedAccountRoleAddEvent(ManGrantedAccountRoleAddEvent event) {
		ManGrantedAccountRole entity = event.getEntity();
		log.debug("handleManGrantedAccountRoleAddEvent entity is {}", entity);

		// Both flags are unboxed. A null canGrant throws NullPointerException before the
		// canManGrant log is built.
		if(entity.getCanGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("1","2",ManGrantedAccountRole.USER_TYPE_ACCOUNT, entity.getAccountId(), entity.getRoleType(), entity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}
		if(entity.getCanManGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("1","3",ManGrantedAccountRole.USER_TYPE_ACCOUNT, entity.getAccountId(), entity.getRoleType(), entity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}
	}

	/**
	 * Logs only transitions. Each flag is compared from old to new, and nothing is published when
	 * it is unchanged. Example: old canGrant false and new true gives ("1","2"); old canManGrant
	 * true and new false gives ("2","3"). The identity fields always come from the new entity.
	 */
	@Async
	@EventListener
	public void handleManGrantedAccountRoleUpdEvent(ManGrantedAccountRoleUpdEvent event) {
		ManGrantedAccountRole oldEntity = event.getOldEntity();
		log.debug("handleManGrantedAccountRoleUpdEvent oldEntity is {}", oldEntity);
		ManGrantedAccountRole newEntity = event.getNewEntity();
		log.debug("handleManGrantedAccountRoleUpdEvent newEntity is {}", newEntity);


		if(!oldEntity.getCanGrant() && newEntity.getCanGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("1","2",ManGrantedAccountRole.USER_TYPE_ACCOUNT, newEntity.getAccountId(), newEntity.getRoleType(), newEntity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}else if(oldEntity.getCanGrant() && !newEntity.getCanGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("2","2",ManGrantedAccountRole.USER_TYPE_ACCOUNT, newEntity.getAccountId(), newEntity.getRoleType(), newEntity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}

		if(!oldEntity.getCanManGrant() && newEntity.getCanManGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("1","3",ManGrantedAccountRole.USER_TYPE_ACCOUNT, newEntity.getAccountId(), newEntity.getRoleType(), newEntity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}else if(oldEntity.getCanManGrant() && !newEntity.getCanManGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("2","3",ManGrantedAccountRole.USER_TYPE_ACCOUNT, newEntity.getAccountId(), newEntity.getRoleType(), newEntity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}

	}

	/**
	 * Mirror of the add handler: each flag that was true on the removed grant produces a log event
	 * whose first code is "2".
	 */
	@Async
	@EventListener
	public void handleManGrantedAccountRoleDelEvent(ManGrantedAccountRoleDelEvent event) {
		ManGrantedAccountRole entity = event.getEntity();
		log.debug("handleManGrantedAccountRoleDelEvent entity is {}", entity);

		if(entity.getCanGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("2","2",ManGrantedAccountRole.USER_TYPE_ACCOUNT, entity.getAccountId(), entity.getRoleType(), entity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}
		if(entity.getCanManGrant()){
			GrantOperateLogging grantOperateLogging = new GrantOperateLogging("2","3",ManGrantedAccountRole.USER_TYPE_ACCOUNT, entity.getAccountId(), entity.getRoleType(), entity.getRolePk(), event.getOperateAccount(), event.getOperateTime());
			applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
		}
	}

	/**
	 * As a transactional listener it fires, by Spring's default, only after the publishing
	 * transaction commits, so the lookup below sees the committed grants. Without a surrounding
	 * transaction it is not called.
	 */
	@Async
	@TransactionalEventListener
	public void handleManGrantedAccountGrantAdminEvent(ManGrantedAccountGrantAdminEvent event) {
		log.debug("handleManGrantedAccountGrantAdminEvent, event is {}", event);
		String accountId = event.getAccountId();
		// The role is looked up by a fixed code. If none is found, role.getId() throws and neither
		// branch runs.
		Role role = roleService.findByCode("10","user-authz-grant-admin");

		List<ManGrantedAccountRole> manGrantedAccountRoles = this.manGrantedAccountService.loadCanGrantRolesByAccountId(accountId);
		// Any remaining canGrant grant keeps the admin role, while an empty or null result removes
		// it. Example: the account's last grantable role is revoked, the list comes back empty,
		// and the role id goes into the removal list.
		if(manGrantedAccountRoles != null && manGrantedAccountRoles.size() > 0){
			List<String> accountIds = new ArrayList<>();
			List<String> addRoleIds = new ArrayList<>();
			accountIds.add(accountId);
			addRoleIds.add(role.getId());
			// The role id travels in the fourth argument for adding. The sixth argument, used in
			// the else branch, carries removals.
			grantedService.postGrantedAccountRoles("-1", null, accountIds, addRoleIds, null, null, null);
		}else {
			List<String> accountIds = new ArrayList<>();
			List<String> delRoleIds = new ArrayList<>();
			accountIds.add(accountId);
			delRoleIds.add(role.getId());
			grantedService.postGrantedAccountRoles("-1", null, accountIds, null, null, delRoleIds, null);
		}
	}

	/**
	 * Same synchronisation as the handler above, but it is driven by canManGrant grants and uses a
	 * separate admin role code.
	 */
	@Async
	@TransactionalEventListener
	public void handleManGrantedAccountManGrantAdminEvent(ManGrantedAccountManGrantAdminEvent event) {
		log.debug("handleManGrantedAccountManGrantAdminEvent, event is {}", event);
		String accountId = event.getAccountId();
		Role role = roleService.findByCode("10","user-authz-man-grant-admin");

		List<ManGrantedAccountRole> manGrantedAccountRoles = this.manGrantedAccountService.loadCanManGrantRolesByAccountId(accountId);
		if(manGrantedAccountRoles != null && manGrantedAccountRoles.size() > 0){
			List<String> accountIds = new ArrayList<>();
			List<String> addRoleIds = new ArrayList<>();
			accountIds.add(accountId);
			addRoleIds.add(role.getId());
			grantedService.postGrantedAccountRoles("-1", null, accountIds, addRoleIds, null, null, null);
		}else {
			List<String> accountIds = new ArrayList<>();
			List<String> delRoleIds = new ArrayList<>();
			accountIds.add(accountId);
			delRoleIds.add(role.getId());
			grantedService.postGrantedAccountRoles("-1", null, accountIds, null, null, delRoleIds, null);
		}
	}
}
