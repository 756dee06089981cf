/*
 * Turns the removal of a role or rolegroup into soft deletion of each grant tied directly to it.
 * It also turns each single grant add or delete into two follow-up events: a change notice
 * carrying the grant's type name, id and JSON, and an operation log record. Every handler is an
 * asynchronous Spring event listener that works only through the injected repositories and the one
 * shared ApplicationEventPublisher. A removal marks and removes the matching account, userscope,
 * label and group grants one by one, and each removal publishes a Del event. The Del handlers
 * further down this class receive those events, so one removal fans out into a GrantedRemovedEvent
 * and a GrantOperateLoggingEvent per grant. The Add handlers are reached only through Add events,
 * which this class never publishes itself.
 */
package com.mirario.institute.user.authorization.service.sa.granted.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.common.rabbitmq.events.GrantOperateLogging;
import com.mirario.institute.common.rabbitmq.events.GrantedAdded;
import com.mirario.institute.common.rabbitmq.events.GrantedRemoved;
import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAddedEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedRemovedEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.RoleRemovedEvent;
import com.mirario.institute.user.authorization.service.sa.event.RolegroupRemovedEvent;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedAccountRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedGroupRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedLabelRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRoleRepository;
import com.mirario.institute.user.authorization.service.sa.granted.repository.GrantedUserscopeRolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.log.event.GrantOperateLoggingEvent;
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * Model:granted
 */
@Component
public class GrantedEventListener {

	/**
	 * Used only for debug output of each incoming event's payload and of each single removal step
	 * inside the two removal handlers.
	 */
	private static final Logger log = LoggerFactory.getLogger(GrantedEventListener.class);

	/**
	 * Every outgoing event goes through this one publisher: per-grant Del events, change notices
	 * and log records. Events it delivers to listeners in this same class start new asynchronous
	 * handler calls rather than running inline.
	 */
	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

    //授权相关的仓库
	@Autowired
	GrantedAccountRoleRepository grantedAccountRoleRepository;
	/**
	 * Each of the eight repositories covers one subject kind (account, userscope, label, group)
	 * paired with either roles or rolegroups. The role removal handler reads only the four role
	 * ones, and the rolegroup removal handler reads only the four rolegroup ones.
	 */
	@Autowired
	GrantedAccountRolegroupRepository grantedAccountRolegroupRepository;
	@Autowired
	GrantedUserscopeRoleRepository grantedUserscopeRoleRepository;
	@Autowired
	GrantedUserscopeRolegroupRepository grantedUserscopeRolegroupRepository;
	@Autowired
	GrantedLabelRoleRepository grantedLabelRoleRepository;
	@Autowired
	GrantedLabelRolegroupRepository grantedLabelRolegroupRepository;
	@Autowired
	GrantedGroupRoleRepository grantedGroupRoleRepository;
	@Autowired
	GrantedGroupRolegroupRepository grantedGroupRolegroupRepository;

    /**
     * Soft-deletes each grant that ties the removed role directly to an account, userscope, label
     * or group, in that fixed order, and publishes one Del event per grant it changes. Grants
     * already flagged deleted produce no event, so a repeated removal publishes nothing new for
     * them. Because the method runs asynchronously, the code that raised the RoleRemovedEvent does
     * not wait for this cleanup and does not receive its exceptions.
     */
    @Async
    @EventListener
    public void handleRoleRemovedEvent(RoleRemovedEvent event) {
        // The role must be non-null and carry an id, because role.getId() is dereferenced by the
        // first lookup below; a null role fails there before any grant is touched.
        Role role = event.getRole();
        log.debug("handleRoleRemovedEvent role is {}", role);
        // This account is stamped on every grant as its delete account and passed into every Del
        // event. Nothing checks it, so a null value is passed through as null.
        String operateAccount = event.getOperateAccount();

        //1、重新计算并处理待删除角色的直接与授权相关的主授权体（账号、组织、用户范围、标签）
        //1.1 直接和账户绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedAccountRole> grantedAccountRoles =  grantedAccountRoleRepository.selectGrantedRoleAccounts(role.getId());
        // A null or empty lookup result skips account grants entirely and moves on to the
        // userscope pass.
        if (grantedAccountRoles != null && grantedAccountRoles.size() > 0) {
            // Only a deleted flag that is explicitly true skips a grant; a null flag counts as
            // live, so such a grant is flagged, removed and announced like any other.
            for (GrantedAccountRole grantedAccountRole : grantedAccountRoles) {
                // 如果已经删除了，直接跳过
                if (grantedAccountRole.getDeleted() != null && grantedAccountRole.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedAccountRole.setDeleted(true);
                grantedAccountRole.setDeleteAccount(operateAccount);
                // The delete time comes from its own DateUtils.now() call, and the Del event below
                // takes a second call, so the stored time and the event time can differ slightly.
                grantedAccountRole.setDeleteTime(DateUtils.now());
                // The three delete fields are set before remove() is called, so the repository
                // receives the operator and time with the entity. If remove() throws, the loop
                // stops here: earlier grants stay removed with their events published, and the
                // later subject kinds are not processed.
                grantedAccountRoleRepository.remove(grantedAccountRole);
                log.debug("handleRoleRemovedEvent grantedAccountRole remove");
                // 发布授权账号删除事件
                applicationEventPublisher.publishEvent(new GrantedAccountRoleDelEvent(grantedAccountRole, operateAccount, DateUtils.now()));
            }
        }
        //1.2 直接和用户范围绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedUserscopeRole> grantedUserscopeRoles = grantedUserscopeRoleRepository.selectGrantedRoleUserscopes(role.getId());
        // Runs only after every account grant has been handled; userscope grants go through the
        // same skip, flag, remove and publish steps.
        if (grantedUserscopeRoles != null && grantedUserscopeRoles.size() > 0) {
            for (GrantedUserscopeRole grantedUserscopeRole : grantedUserscopeRoles) {
                // 如果已经删除了，直接跳过
                if (grantedUserscopeRole.getDeleted() != null && grantedUserscopeRole.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedUserscopeRole.setDeleted(true);
                grantedUserscopeRole.setDeleteAccount(operateAccount);
                grantedUserscopeRole.setDeleteTime(DateUtils.now());
                // The event published next is picked up by handleGrantedUserscopeRoleDelEvent
                // below, which turns it into a removal notice and a log record with first code
                // "2".
                grantedUserscopeRoleRepository.remove(grantedUserscopeRole);
                log.debug("handleRoleRemovedEvent grantedUserscopeRole remove");
                // 发布授权用户范围删除事件
                applicationEventPublisher.publishEvent(new GrantedUserscopeRoleDelEvent(grantedUserscopeRole, operateAccount, DateUtils.now()));
            }
        }

        //1.3 直接和标签绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedLabelRole> grantedLabelRoles = grantedLabelRoleRepository.selectGrantedRoleLabels(role.getId());
        // Label grants are looked up by the same role id; an empty list leaves them alone and does
        // not stop the group pass after them.
        if (grantedLabelRoles != null && grantedLabelRoles.size() > 0) {
            for (GrantedLabelRole grantedLabelRole : grantedLabelRoles) {
                // 如果已经删除了，直接跳过
                if (grantedLabelRole.getDeleted() != null && grantedLabelRole.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedLabelRole.setDeleted(true);
                grantedLabelRole.setDeleteAccount(operateAccount);
                grantedLabelRole.setDeleteTime(DateUtils.now());
                // Each published Del event starts its own asynchronous handler call, so the log
                // records for one role removal are not guaranteed to follow the order of this
                // loop.
                grantedLabelRoleRepository.remove(grantedLabelRole);
                log.debug("handleRoleRemovedEvent grantedLabelRole remove");
                // 发布授权标签删除事件
                applicationEventPublisher.publishEvent(new GrantedLabelRoleDelEvent(grantedLabelRole, operateAccount, DateUtils.now()));
            }
        }
        //1.4 直接和组织绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedGroupRole> grantedGroupRoles = grantedGroupRoleRepository.selectGrantedRoleGroups(role.getId());
        // Group grants come last. Once this pass ends, every grant the four repositories returned
        // for the role has been flagged deleted, whether in this call or earlier.
        if (grantedGroupRoles != null && grantedGroupRoles.size() > 0) {
            for (GrantedGroupRole grantedGroupRole : grantedGroupRoles) {
                // 如果已经删除了，直接跳过
                if (grantedGroupRole.getDeleted() != null && grantedGroupRole.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedGroupRole.setDeleted(true);
                grantedGroupRole.setDeleteAccount(operateAccount);
                grantedGroupRole.setDeleteTime(DateUtils.now());
                // handleGrantedGroupRoleDelEvent below receives the resulting event and logs it
                // with Group as subject and Role as object.
                grantedGroupRoleRepository.remove(grantedGroupRole);
                log.debug("handleRoleRemovedEvent grantedGroupRole remove");
                // 发布授权组织删除事件
                applicationEventPublisher.publishEvent(new GrantedGroupRoleDelEvent(grantedGroupRole, operateAccount, DateUtils.now()));
            }
        }
    }

    /**
     * Mirrors the role removal handler step for step, but for a rolegroup. It reads the four
     * rolegroup grant repositories by the rolegroup's id, flags and removes each live grant, and
     * publishes the rolegroup variant of each Del event, in the order accounts, userscopes,
     * labels, groups. Role grant tables are not read here.
     */
    @Async
    @EventListener
    public void handleRolegroupRemovedEvent(RolegroupRemovedEvent event) {
        // A null rolegroup fails at the first lookup below, before anything is removed or
        // published.
        Rolegroup rolegroup = event.getRolegroup();
        log.debug("handleRolegroupRemovedEvent rolegroup is {}", rolegroup);
        // Used unchecked as both the delete account on each grant and the operator in each Del
        // event, exactly as in the role handler.
        String operateAccount = event.getOperateAccount();

        //1、重新计算并处理待删除角色组的直接与授权相关的主授权体（账号、组织、用户范围、标签）
        //1.1 直接和账户绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedAccountRolegroup> grantedAccountRolegroups =  grantedAccountRolegroupRepository.selectGrantedRolegroupAccounts(rolegroup.getId());
        // A null or empty result means there are no account grants to remove, and processing
        // continues with userscopes.
        if (grantedAccountRolegroups != null && grantedAccountRolegroups.size() > 0) {
            // A grant whose flag is already true yields no second Del event; a null flag is
            // treated as live.
            for (GrantedAccountRolegroup grantedAccountRolegroup : grantedAccountRolegroups) {
                // 如果已经删除了，直接跳过
                if (grantedAccountRolegroup.getDeleted() != null && grantedAccountRolegroup.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedAccountRolegroup.setDeleted(true);
                grantedAccountRolegroup.setDeleteAccount(operateAccount);
                // As in the role handler, this timestamp and the one placed in the Del event come
                // from separate clock reads.
                grantedAccountRolegroup.setDeleteTime(DateUtils.now());
                // The entity is flagged before remove() runs. An exception here ends the method
                // with earlier grants already removed and announced.
                grantedAccountRolegroupRepository.remove(grantedAccountRolegroup);
                log.debug("handleRolegroupRemovedEvent grantedAccountRolegroup remove");
                // 发布授权账号删除事件
                applicationEventPublisher.publishEvent(new GrantedAccountRolegroupDelEvent(grantedAccountRolegroup, operateAccount, DateUtils.now()));
            }
        }
        //1.2 直接和用户范围绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedUserscopeRolegroup> grantedUserscopeRolegroups = grantedUserscopeRolegroupRepository.selectGrantedRolegroupUserscopes(rolegroup.getId());
        // Userscope grants for the rolegroup are processed only after the account pass completes
        // without an exception.
        if (grantedUserscopeRolegroups != null && grantedUserscopeRolegroups.size() > 0) {
            for (GrantedUserscopeRolegroup grantedUserscopeRolegroup : grantedUserscopeRolegroups) {
                // 如果已经删除了，直接跳过
                if (grantedUserscopeRolegroup.getDeleted() != null && grantedUserscopeRolegroup.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedUserscopeRolegroup.setDeleted(true);
                grantedUserscopeRolegroup.setDeleteAccount(operateAccount);
                grantedUserscopeRolegroup.setDeleteTime(DateUtils.now());
                // handleGrantedUserscopeRolegroupDelEvent below receives the event published next
                // and logs Userscope against Rolegroup.
                grantedUserscopeRolegroupRepository.remove(grantedUserscopeRolegroup);
                log.debug("handleRolegroupRemovedEvent grantedUserscopeRolegroup remove");
                // 发布授权用户范围删除事件
                applicationEventPublisher.publishEvent(new GrantedUserscopeRolegroupDelEvent(grantedUserscopeRolegroup, operateAccount, DateUtils.now()));
            }
        }

        //1.3 直接和标签绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedLabelRolegroup> grantedLabelRolegroups = grantedLabelRolegroupRepository.selectGrantedRolegroupLabels(rolegroup.getId());
        // Label grants use the same rolegroup id and the same skip rule for grants already flagged
        // deleted.
        if (grantedLabelRolegroups != null && grantedLabelRolegroups.size() > 0) {
            for (GrantedLabelRolegroup grantedLabelRolegroup : grantedLabelRolegroups) {
                // 如果已经删除了，直接跳过
                if (grantedLabelRolegroup.getDeleted() != null && grantedLabelRolegroup.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedLabelRolegroup.setDeleted(true);
                grantedLabelRolegroup.setDeleteAccount(operateAccount);
                grantedLabelRolegroup.setDeleteTime(DateUtils.now());
                // Each published event is handled on its own asynchronous call, independent of the
                // rest of this loop.
                grantedLabelRolegroupRepository.remove(grantedLabelRolegroup);
                log.debug("handleRolegroupRemovedEvent grantedLabelRolegroup remove");
                // 发布授权标签删除事件
                applicationEventPublisher.publishEvent(new GrantedLabelRolegroupDelEvent(grantedLabelRolegroup, operateAccount, DateUtils.now()));
            }
        }
        //1.4 直接和组织绑定的所有授权进行删除 1 不删除关联的组
        List<GrantedGroupRolegroup> grantedGroupRolegroups = grantedGroupRolegroupRepository.selectGrantedRolegroupGroups(rolegroup.getId());
        // Group grants are the final pass; after it, no further work is done for the rolegroup in
        // this class.
        if (grantedGroupRolegroups != null && grantedGroupRolegroups.size() > 0) {
            for (GrantedGroupRolegroup grantedGroupRolegroup : grantedGroupRolegroups) {
                // 如果已经删除了，直接跳过
                if (grantedGroupRolegroup.getDeleted() != null && grantedGroupRolegroup.getDeleted()) {
                    continue;
                }
                // 设置删除
                grantedGroupRolegroup.setDeleted(true);
                grantedGroupRolegroup.setDeleteAccount(operateAccount);
                grantedGroupRolegroup.setDeleteTime(DateUtils.now());
                // The matching Del handler logs this removal with Group as subject and Rolegroup
                // as object.
                grantedGroupRolegroupRepository.remove(grantedGroupRolegroup);
                log.debug("handleRolegroupRemovedEvent grantedGroupRolegroup remove");
                // 发布授权组织删除事件
                applicationEventPublisher.publishEvent(new GrantedGroupRolegroupDelEvent(grantedGroupRolegroup, operateAccount, DateUtils.now()));
            }
        }
    }

	/**
	 * Reacts to one new account-to-role grant by publishing two events in a fixed order. First
	 * comes a GrantedAddedEvent wrapping the entity's type name, id and JSON. Then comes a
	 * GrantOperateLoggingEvent whose record holds codes "1" and "1", Account with the account id
	 * as subject, and Role with the role id as object. The operator and time come from the
	 * incoming event, not from the clock.
	 */
	@Async
	@EventListener
	public void handleGrantedAccountRoleAddEvent(GrantedAccountRoleAddEvent event) {
		// The entity must be non-null; getClass() below would throw otherwise, and neither event
		// would be published.
		GrantedAccountRole entity = event.getEntity();
		log.debug("handleGrantedAccountRoleAddEvent grantedAccountRole is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		// For example, originType here is GrantedAccountRole, the simple class name without its
		// package, and originPk is the grant's own id, not the account id or the role id.
		String originPk= entity.getId();
		// fastjson serializes the whole entity, so the notice carries every property the entity
		// exposes to JSON at this moment, not only the ids.
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		// The change notice goes out before the log record; if publishing it throws, the log
		// record is never published.
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Account",
				entity.getAccountId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
				);
		// The record's time is the event's operate time, so it reflects when the grant was made,
		// not when this asynchronous handler happened to run.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Uses the same two-step publishing as the add handler, but the notice is a GrantedRemoved
	 * inside a GrantedRemovedEvent, and the record's first code is "2" instead of "1"; the second
	 * code stays "1". It receives the Del events from handleRoleRemovedEvent as well as those from
	 * any other publisher.
	 */
	@Async
	@EventListener
	public void handleGrantedAccountRoleDelEvent(GrantedAccountRoleDelEvent event) {
		GrantedAccountRole entity = event.getEntity();
		log.debug("handleGrantedAccountRoleDelEvent grantedAccountRole is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		// The notice identifies the grant by the same type name and id pair that the add handler
		// produced for it.
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Account",
				entity.getAccountId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// Subject and object are the same as in the add record, Account and Role with their ids,
		// so only the first code tells an add record from a removal record.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Works like the account-role add handler, with the object side switched to Rolegroup and the
	 * rolegroup id. The subject stays Account with the account id, and both codes are "1".
	 */
	@Async
	@EventListener
	public void handleGrantedAccountRolegroupAddEvent(GrantedAccountRolegroupAddEvent event) {
		GrantedAccountRolegroup entity = event.getEntity();
		log.debug("handleGrantedAccountRolegroupAddEvent grantedAccountRolegroup is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		// The id of the account-rolegroup grant itself, which is distinct from both the account id
		// and the rolegroup id logged below.
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Account",
				entity.getAccountId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// Whoever raised the add event decides what is logged as operator and time, since both are
		// taken from it unchanged.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Receives the account events published by handleRolegroupRemovedEvent. It emits a removal
	 * notice keyed by the GrantedAccountRolegroup type name and grant id, then a log record with
	 * first code "2", Account as subject and Rolegroup as object.
	 */
	@Async
	@EventListener
	public void handleGrantedAccountRolegroupDelEvent(GrantedAccountRolegroupDelEvent event) {
		GrantedAccountRolegroup entity = event.getEntity();
		log.debug("handleGrantedAccountRolegroupDelEvent grantedAccountRolegroup is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		// The removal notice precedes the log record, following the same order as the add
		// handlers.
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Account",
				entity.getAccountId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// Apart from the first code, this record matches the one built by
		// handleGrantedAccountRolegroupAddEvent for the same grant.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Group-to-role counterpart of the add handlers. The log subject is Group with the group id,
	 * the object is Role with the role id, and both codes are "1".
	 */
	@Async
	@EventListener
	public void handleGrantedGroupRoleAddEvent(GrantedGroupRoleAddEvent event) {
		GrantedGroupRole entity = event.getEntity();
		log.debug("handleGrantedGroupRoleAddEvent grantedGroupRole is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		// The notice is keyed by the GrantedGroupRole type name and the grant's id.
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Group",
				entity.getGroupId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// The operator and time are taken from the incoming event rather than read from the clock
		// here.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Handles the events published in the last pass of handleRoleRemovedEvent, as well as any
	 * other GrantedGroupRoleDelEvent. It produces a GrantedRemovedEvent and a log record with
	 * first code "2" naming Group and Role.
	 */
	@Async
	@EventListener
	public void handleGrantedGroupRoleDelEvent(GrantedGroupRoleDelEvent event) {
		GrantedGroupRole entity = event.getEntity();
		log.debug("handleGrantedGroupRoleDelEvent grantedGroupRole is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Group",
				entity.getGroupId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// The group id and role id come from the entity itself, so a null id on the entity is
		// logged as null.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Announces a new group-to-rolegroup grant and logs it with codes "1" and "1", Group as
	 * subject and Rolegroup as object.
	 */
	@Async
	@EventListener
	public void handleGrantedGroupRolegroupAddEvent(GrantedGroupRolegroupAddEvent event) {
		GrantedGroupRolegroup entity = event.getEntity();
		log.debug("handleGrantedGroupRolegroupAddEvent grantedGroupRolegroup is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Group",
				entity.getGroupId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// The log event is published only after the GrantedAddedEvent publish call has returned
		// normally.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Target of the group events from handleRolegroupRemovedEvent. It emits the removal notice
	 * first, then a log record with first code "2", Group and Rolegroup.
	 */
	@Async
	@EventListener
	public void handleGrantedGroupRolegroupDelEvent(GrantedGroupRolegroupDelEvent event) {
		GrantedGroupRolegroup entity = event.getEntity();
		log.debug("handleGrantedGroupRolegroupDelEvent grantedGroupRolegroup is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Group",
				entity.getGroupId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// Only the first code, "2" here against "1" in the add handler, separates this record from
		// the add record for the same grant.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Announces a new userscope-to-role grant. The log subject is Userscope with the userscope id,
	 * the object is Role, and both codes are "1".
	 */
	@Async
	@EventListener
	public void handleGrantedUserscopeRoleAddEvent(GrantedUserscopeRoleAddEvent event) {
		GrantedUserscopeRole entity = event.getEntity();
		log.debug("handleGrantedUserscopeRoleAddEvent grantedUserscopeRole is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		// The notice carries GrantedUserscopeRole as its type name together with the grant's id
		// and its JSON.
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Userscope",
				entity.getUserscopeId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// As in every handler here, the record's operator and time are taken from the event, not
		// computed.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Receives userscope role removals, including those published by handleRoleRemovedEvent. It
	 * produces a removal notice, then a log record with first code "2", Userscope and Role.
	 */
	@Async
	@EventListener
	public void handleGrantedUserscopeRoleDelEvent(GrantedUserscopeRoleDelEvent event) {
		GrantedUserscopeRole entity = event.getEntity();
		log.debug("handleGrantedUserscopeRoleDelEvent grantedUserscopeRole is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Userscope",
				entity.getUserscopeId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// The subject and object match the add record for the same grant; the first code is the
		// only difference.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Announces a new userscope-to-rolegroup grant and logs it with codes "1" and "1", Userscope
	 * as subject and Rolegroup as object.
	 */
	@Async
	@EventListener
	public void handleGrantedUserscopeRolegroupAddEvent(GrantedUserscopeRolegroupAddEvent event) {
		GrantedUserscopeRolegroup entity = event.getEntity();
		log.debug("handleGrantedUserscopeRolegroupAddEvent grantedUserscopeRolegroup is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Userscope",
				entity.getUserscopeId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// The log record follows the change notice, so a failure in the first publish leaves the
		// grant unlogged.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Handles userscope rolegroup removals, including those from handleRolegroupRemovedEvent, with
	 * a removal notice and then a log record with first code "2".
	 */
	@Async
	@EventListener
	public void handleGrantedUserscopeRolegroupDelEvent(GrantedUserscopeRolegroupDelEvent event) {
		GrantedUserscopeRolegroup entity = event.getEntity();
		log.debug("handleGrantedUserscopeRolegroupDelEvent grantedUserscopeRolegroup is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Userscope",
				entity.getUserscopeId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// The subject and object here are Userscope and Rolegroup, with their ids read from the
		// entity.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Announces a new label-to-role grant. The log subject is Label with the label id, the object
	 * is Role with the role id, and both codes are "1".
	 */
	@Async
	@EventListener
	public void handleGrantedLabelRoleAddEvent(GrantedLabelRoleAddEvent event) {
		GrantedLabelRole entity = event.getEntity();
		log.debug("handleGrantedLabelRoleAddEvent grantedLabelRole is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		// The notice carries GrantedLabelRole as its type name, the grant's id and the entity as
		// JSON.
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Label",
				entity.getLabelId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// The operator and time come from the incoming event, as in the other add handlers.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Receives label role removals, including those from the third pass of handleRoleRemovedEvent.
	 * It emits a removal notice, then a log record with first code "2", Label and Role.
	 */
	@Async
	@EventListener
	public void handleGrantedLabelRoleDelEvent(GrantedLabelRoleDelEvent event) {
		GrantedLabelRole entity = event.getEntity();
		log.debug("handleGrantedLabelRoleDelEvent grantedLabelRole is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Label",
				entity.getLabelId(),
				"Role",
				entity.getRoleId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// This record is identical to the add record for the grant except for the first code.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Announces a new label-to-rolegroup grant and logs it with codes "1" and "1", Label as
	 * subject and Rolegroup as object.
	 */
	@Async
	@EventListener
	public void handleGrantedLabelRolegroupAddEvent(GrantedLabelRolegroupAddEvent event) {
		GrantedLabelRolegroup entity = event.getEntity();
		log.debug("handleGrantedLabelRolegroupAddEvent grantedLabelRolegroup is {}", entity);
		//1.发布GrantedAddedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedAdded grantedAdded = new GrantedAdded(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedAddedEvent(grantedAdded));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"1",
				"1",
				"Label",
				entity.getLabelId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// Published second, after the GrantedAddedEvent for the same grant.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

	/**
	 * Handles label rolegroup removals, including those from handleRolegroupRemovedEvent. It emits
	 * a removal notice, then a log record with first code "2", Label and Rolegroup.
	 */
	@Async
	@EventListener
	public void handleGrantedLabelRolegroupDelEvent(GrantedLabelRolegroupDelEvent event) {
		GrantedLabelRolegroup entity = event.getEntity();
		log.debug("handleGrantedLabelRolegroupDelEvent grantedLabelRolegroup is {}", entity);
		//1.发布GrantedRemovedEvent
		String originType= entity.getClass().getSimpleName();
		String originPk= entity.getId();
		String orginData = JSONObject.toJSONString(entity);
		GrantedRemoved grantedRemoved = new GrantedRemoved(originType,originPk,orginData);
		applicationEventPublisher.publishEvent(new GrantedRemovedEvent(grantedRemoved));
		//2.发布GrantOperateLoggingEvent
		GrantOperateLogging grantOperateLogging=new GrantOperateLogging(
				"2",
				"1",
				"Label",
				entity.getLabelId(),
				"Rolegroup",
				entity.getRolegroupId(),
				event.getOperateAccount(),
				event.getOperateTime()
		);
		// This is the last of the sixteen grant handlers. All of them follow the same order,
		// notice first and log record second, so a change to either event's contents has to be
		// repeated in each handler.
		applicationEventPublisher.publishEvent(new GrantOperateLoggingEvent(grantOperateLogging));
	}

}
