/*
 * Keeps per-role and per-rolegroup grant statistics in step with grant changes by reacting to
 * sixteen application events. There is one add event and one delete event for each pairing of
 * account, group, userscope or label with a role or rolegroup. Each handler reads the grant entity
 * from its event, loads the grantee to get its name, then fetches the GrantRoleStat row keyed by
 * the type string "Role" or "Rolegroup" and the target id. Add handlers create a zeroed row
 * through newGrantRoleStat when none exists, raise the matching count and prepend the name; delete
 * handlers lower the count and strip the name. All handlers for one target share that single row,
 * each touching only its own count and name pair, and end with one update call.
 */
package com.mirario.institute.user.authorization.service.sa.stat.event.listener;

import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedAccountRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedGroupRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedLabelRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRoleAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRoleDelEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRolegroupAddEvent;
import com.mirario.institute.user.authorization.service.sa.event.GrantedUserscopeRolegroupDelEvent;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedAccountRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedGroupRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedLabelRolegroup;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRole;
import com.mirario.institute.user.authorization.service.sa.granted.entity.GrantedUserscopeRolegroup;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantRoleStat;
import com.mirario.institute.user.authorization.service.sa.stat.repository.GrantRoleStatRepository;
import com.mirario.institute.user.authorization.service.sa.user.account.entity.Account;
import com.mirario.institute.user.authorization.service.sa.user.account.repository.AccountRepository;
import com.mirario.institute.user.authorization.service.sa.user.group.entity.Group;
import com.mirario.institute.user.authorization.service.sa.user.group.repository.GroupRepository;
import com.mirario.institute.user.authorization.service.sa.user.label.entity.Label;
import com.mirario.institute.user.authorization.service.sa.user.label.repository.LabelRepository;
import com.mirario.institute.user.authorization.service.sa.user.userscope.entity.Userscope;
import com.mirario.institute.user.authorization.service.sa.user.userscope.repository.UserscopeRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

public class GrantRoleStatEventListener {
	
	private static final Logger log = LoggerFactory.getLogger(GrantRoleStatEventListener.class);
	
	/**
	 * Lookups for the four grantee kinds; they are used only to turn an id from the event into the
	 * name stored in the stat row, and the constructor sets them once.
	 */
	private final AccountRepository accountRepository;
	private final GroupRepository	groupRepository;
	private final UserscopeRepository userscopeRepository;
	private final LabelRepository 	labelRepository;
	
	/**
	 * Filled by field injection after construction, unlike the four repositories above, so it is
	 * still null while the constructor runs; every handler and newGrantRoleStat read and write
	 * stat rows through it.
	 */
	@Autowired
	private GrantRoleStatRepository grantRoleStatRepository;

	/**
	 * Inserts a stat row for one target with all four counts at zero and all four name lists
	 * empty, and returns whatever insert returns; handlers then change that returned object and
	 * pass it to update, so insert must hand back a usable entity.
	 */
	private GrantRoleStat newGrantRoleStat(String roleType, String rolePk) {
		GrantRoleStat grantRoleStat = new GrantRoleStat();
		
		grantRoleStat.setRoleType(roleType);
		grantRoleStat.setRolePk(rolePk);
		grantRoleStat.setGrantedAccountCount(0L);
		// Empty rather than null, so the add handlers can wrap the list in a StringBuilder and the
		// delete handlers can call replace on it.
		grantRoleStat.setGrantedAccountNames("");

		grantRoleStat.setGrantedGroupCount(0L);
		grantRoleStat.setGrantedGroupNames("");
		
		grantRoleStat.setGrantedUserscopeCount(0L);
		grantRoleStat.setGrantedUserscopeNames("");
		
		grantRoleStat.setGrantedLabelCount(0L);
		grantRoleStat.setGrantedLabelNames("");
		
		return grantRoleStatRepository.insert(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedAccountRoleAddEvent(GrantedAccountRoleAddEvent event) {
		GrantedAccountRole entity = event.getEntity();
		
		log.debug("handleGrantedAccountRoleAddEvent grantedAccountRole is {}", entity);
		
		String accountId = entity.getAccountId();
		String roleId = entity.getRoleId();

		// The grantee is loaded before the stat row. If selectById yields null, the getName call
		// below throws after any new stat row has been inserted, leaving a zeroed row and no
		// update.
		Account account  = accountRepository.selectById(accountId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		// First grant for this role: a zeroed row is inserted so the increment below starts from
		// 0.
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
		}
		
		Long grantedAccountCount = grantRoleStat.getGrantedAccountCount();
		
		String grantedAccountNames = grantRoleStat.getGrantedAccountNames();
		// Names are kept newest first as a comma-terminated list; for example "carol,dave," plus
		// account bob becomes "bob,carol,dave,".
		StringBuilder sb = new StringBuilder(grantedAccountNames);
		sb.insert(0, account.getName() + ",");
		// Caps the list at 256 characters by cutting from the end, so the oldest names drop off
		// first and the last kept entry may be cut mid-name. For example, 254 stored characters
		// plus "bob," gives 258, trimmed to 256. The count has no cap, so it can exceed the number
		// of names shown.
		if (sb.length() > 256) {
			sb.setLength(256);
		}
		
		grantedAccountCount++;
		grantedAccountNames = sb.toString();
		
		grantRoleStat.setGrantedAccountCount(grantedAccountCount);
		grantRoleStat.setGrantedAccountNames(grantedAccountNames);
		
		// One update writes the new count and the new list together.
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedAccountRoleDelEvent(GrantedAccountRoleDelEvent event) {
		GrantedAccountRole entity = event.getEntity();
		
		log.debug("handleGrantedAccountRoleDelEvent grantedAccountRole is {}", entity);
		
		String accountId = entity.getAccountId();
		String roleId = entity.getRoleId();

		Account account  = accountRepository.selectById(accountId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		// With no row there is nothing to subtract, so a zeroed row is inserted and the handler
		// stops without calling update.
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
			
			return;
		}
		
		Long grantedAccountCount = grantRoleStat.getGrantedAccountCount();
		
		String grantedAccountNames = grantRoleStat.getGrantedAccountNames();
		
		// Keeps the count from going negative. A count at zero or below is pinned at 0 and its
		// list is cleared, and the account name is never used on this path.
		if (grantedAccountCount <= 0) {
			grantRoleStat.setGrantedAccountCount(0L);
			grantRoleStat.setGrantedAccountNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedAccountCount--;
		// replace drops every occurrence of the name followed by a comma; for example, removing
		// dave from "bob,carol,dave," leaves "bob,carol,". If the 256 cap already trimmed the name
		// away, the list stays the same while the count still drops by one.
		grantedAccountNames = grantedAccountNames.replace(account.getName() + ",", "");
		
		grantRoleStat.setGrantedAccountCount(grantedAccountCount);
		grantRoleStat.setGrantedAccountNames(grantedAccountNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedAccountRolegroupAddEvent(GrantedAccountRolegroupAddEvent event) {
		GrantedAccountRolegroup entity = event.getEntity();

		log.debug("handleGrantedAccountRolegroupAddEvent grantedAccountRolegroup is {}", entity);
		
		String accountId = entity.getAccountId();
		String rolegroupId = entity.getRolegroupId();
		
		Account account = accountRepository.selectById(accountId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		// A Rolegroup row created here keeps its group, userscope and label fields at zero until
		// their own handlers run.
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
		}

		Long grantedAccountCount = grantRoleStat.getGrantedAccountCount();
		
		String grantedAccountNames = grantRoleStat.getGrantedAccountNames();
		StringBuilder sb = new StringBuilder(grantedAccountNames);
		sb.insert(0, account.getName() + ",");
		// Same 256-character cap as in the other add handlers; changing the limit means editing
		// all eight add handlers.
		if (sb.length() > 256) {
			sb.setLength(256);
		}
		
		grantedAccountCount++;
		grantedAccountNames = sb.toString();
		
		grantRoleStat.setGrantedAccountCount(grantedAccountCount);
		grantRoleStat.setGrantedAccountNames(grantedAccountNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedAccountRolegroupDelEvent(GrantedAccountRolegroupDelEvent event) {
		GrantedAccountRolegroup entity = event.getEntity();

		log.debug("handleGrantedAccountRolegroupDelEvent grantedAccountRolegroup is {}", entity);
	
		
		String accountId = entity.getAccountId();
		String rolegroupId = entity.getRolegroupId();
		
		Account account = accountRepository.selectById(accountId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		// The row inserted here holds zeros, so a later add for the same rolegroup starts counting
		// from 0.
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
			return;
		}
		
		Long grantedAccountCount = grantRoleStat.getGrantedAccountCount();
		
		String grantedAccountNames = grantRoleStat.getGrantedAccountNames();
		
		if (grantedAccountCount <= 0) {
			grantRoleStat.setGrantedAccountCount(0L);
			grantRoleStat.setGrantedAccountNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedAccountCount--;
		grantedAccountNames = grantedAccountNames.replace(account.getName() + ",", "");
				
		grantRoleStat.setGrantedAccountCount(grantedAccountCount);
		grantRoleStat.setGrantedAccountNames(grantedAccountNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedGroupRoleAddEvent(GrantedGroupRoleAddEvent event) {
		GrantedGroupRole entity = event.getEntity();

		log.debug("handleGrantedGroupRoleAddEvent grantedGroupRole is {}", entity);
	
		
		String groupId = entity.getGroupId();
		String roleId = entity.getRoleId();
		
		Group group  = groupRepository.selectById(groupId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
		}
		
		Long grantedGroupCount = grantRoleStat.getGrantedGroupCount();
		
		String grantedGroupNames = grantRoleStat.getGrantedGroupNames();
		StringBuilder sb = new StringBuilder(grantedGroupNames);
		// For example, group "ops" added to a list of "dev," gives "ops,dev," and the count goes
		// from 1 to 2.
		sb.insert(0, group.getName() + ",");
		if (sb.length() > 256) {
			sb.setLength(256);
		}

		grantedGroupCount++;
		grantedGroupNames = sb.toString();
		
		grantRoleStat.setGrantedGroupCount(grantedGroupCount);
		grantRoleStat.setGrantedGroupNames(grantedGroupNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedGroupRoleDelEvent(GrantedGroupRoleDelEvent event) {
		GrantedGroupRole entity = event.getEntity();
		
		log.debug("handleGrantedGroupRoleDelEvent grantedGroupRole is {}", entity);
		
		String groupId = entity.getGroupId();
		String roleId = entity.getRoleId();
		
		Group group  = groupRepository.selectById(groupId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
			return;
		}
		
		Long grantedGroupCount = grantRoleStat.getGrantedGroupCount();
		String grantedGroupNames = grantRoleStat.getGrantedGroupNames();
		
		// A count of 0 with a non-empty list also has its list reset to empty here.
		if (grantedGroupCount <= 0) {
			grantRoleStat.setGrantedGroupCount(0L);
			grantRoleStat.setGrantedGroupNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedGroupCount--;
		// Only the group list is edited. A group and an account with the same name sit in separate
		// fields, so deleting one never strips the other.
		grantedGroupNames = grantedGroupNames.replace(group.getName() + ",", "");
		
		grantRoleStat.setGrantedGroupCount(grantedGroupCount);
		grantRoleStat.setGrantedGroupNames(grantedGroupNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedGroupRolegroupAddEvent(GrantedGroupRolegroupAddEvent event) {
		GrantedGroupRolegroup entity = event.getEntity();
		
		log.debug("handleGrantedGroupRolegroupAddEvent grantedGroupRolegroup is {}", entity);
	
		
		String groupId = entity.getGroupId();
		String rolegroupId = entity.getRolegroupId();
		
		Group group  = groupRepository.selectById(groupId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
		}

		Long grantedGroupCount = grantRoleStat.getGrantedGroupCount();
		
		String grantedGroupNames = grantRoleStat.getGrantedGroupNames();
		StringBuilder sb = new StringBuilder(grantedGroupNames);
		sb.insert(0, group.getName() + ",");
		if (sb.length() > 256) {
			sb.setLength(256);
		}

		grantedGroupCount++;
		grantedGroupNames = sb.toString();
		
		grantRoleStat.setGrantedGroupCount(grantedGroupCount);
		grantRoleStat.setGrantedGroupNames(grantedGroupNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedGroupRolegroupDelEvent(GrantedGroupRolegroupDelEvent event) {
		GrantedGroupRolegroup entity = event.getEntity();
		
		log.debug("handleGrantedGroupRolegroupDelEvent grantedGroupRolegroup is {}", entity);
		
		String groupId = entity.getGroupId();
		String rolegroupId = entity.getRolegroupId();
		
		Group group  = groupRepository.selectById(groupId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
			return;
		}
		
		Long grantedGroupCount = grantRoleStat.getGrantedGroupCount();
		String grantedGroupNames = grantRoleStat.getGrantedGroupNames();
		
		if (grantedGroupCount <= 0) {
			grantRoleStat.setGrantedGroupCount(0L);
			grantRoleStat.setGrantedGroupNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedGroupCount--;
		grantedGroupNames = grantedGroupNames.replace(group.getName() + ",", "");
		
		grantRoleStat.setGrantedGroupCount(grantedGroupCount);
		grantRoleStat.setGrantedGroupNames(grantedGroupNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedUserscopeRoleAddEvent(GrantedUserscopeRoleAddEvent event) {
		GrantedUserscopeRole entity = event.getEntity();

		log.debug("handleGrantedUserscopeRoleAddEvent grantedUserscopeRole is {}", entity);
	
		String userscopeId = entity.getUserscopeId();
		String roleId = entity.getRoleId();
		
		Userscope userscope  = userscopeRepository.selectById(userscopeId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
		}
		
		Long grantedUserscopeCount = grantRoleStat.getGrantedUserscopeCount();
		
		String grantedUserscopeNames = grantRoleStat.getGrantedUserscopeNames();
		StringBuilder sb = new StringBuilder(grantedUserscopeNames);
		sb.insert(0, userscope.getName() + ",");
		if (sb.length() > 256) {
			sb.setLength(256);
		}
		
		// The Long is unboxed to increment and boxed again; a null stored count would throw here.
		grantedUserscopeCount++;
		grantedUserscopeNames = sb.toString();
		
		grantRoleStat.setGrantedUserscopeCount(grantedUserscopeCount);
		grantRoleStat.setGrantedUserscopeNames(grantedUserscopeNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedUserscopeRoleDelEvent(GrantedUserscopeRoleDelEvent event) {
		GrantedUserscopeRole entity = event.getEntity();
		
		log.debug("handleGrantedUserscopeRoleDelEvent grantedUserscopeRole is {}", entity);
	
		String userscopeId = entity.getUserscopeId();
		String roleId = entity.getRoleId();
		
		Userscope userscope  = userscopeRepository.selectById(userscopeId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
			
			return;
		}
		
		Long grantedUserscopeCount = grantRoleStat.getGrantedUserscopeCount();
		
		String grantedUserscopeNames = grantRoleStat.getGrantedUserscopeNames();
		
		if (grantedUserscopeCount <= 0) {
			grantRoleStat.setGrantedUserscopeCount(0L);
			grantRoleStat.setGrantedUserscopeNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedUserscopeCount--;
		// For example, a userscope list of "north,south," with count 2 becomes "north," with count
		// 1 when south is removed.
		grantedUserscopeNames = grantedUserscopeNames.replace(userscope.getName() + ",", "");
		
		grantRoleStat.setGrantedUserscopeCount(grantedUserscopeCount);
		grantRoleStat.setGrantedUserscopeNames(grantedUserscopeNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedUserscopeRolegroupAddEvent(GrantedUserscopeRolegroupAddEvent event) {
		GrantedUserscopeRolegroup entity = event.getEntity();

		log.debug("handleGrantedUserscopeRolegroupAddEvent grantedUserscopeRolegroup is {}", entity);
	
		
		String userscopeId = entity.getUserscopeId();
		String rolegroupId = entity.getRolegroupId();
		
		Userscope userscope = userscopeRepository.selectById(userscopeId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
		}

		Long grantedUserscopeCount = grantRoleStat.getGrantedUserscopeCount();
		
		String grantedUserscopeNames = grantRoleStat.getGrantedUserscopeNames();
		StringBuilder sb = new StringBuilder(grantedUserscopeNames);
		sb.insert(0, userscope.getName() + ",");
		if (sb.length() > 256) {
			sb.setLength(256);
		}
		
		grantedUserscopeCount++;
		grantedUserscopeNames = sb.toString();
		
		grantRoleStat.setGrantedUserscopeCount(grantedUserscopeCount);
		grantRoleStat.setGrantedUserscopeNames(grantedUserscopeNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedUserscopeRolegroupDelEvent(GrantedUserscopeRolegroupDelEvent event) {
		GrantedUserscopeRolegroup entity = event.getEntity();
		
		log.debug("handleGrantedUserscopeRolegroupDelEvent grantedUserscopeRolegroup is {}", entity);
		
		String userscopeId = entity.getUserscopeId();
		String rolegroupId = entity.getRolegroupId();		

		Userscope userscope = userscopeRepository.selectById(userscopeId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
			return;
		}
		
		Long grantedUserscopeCount = grantRoleStat.getGrantedUserscopeCount();
		
		String grantedUserscopeNames = grantRoleStat.getGrantedUserscopeNames();

		if (grantedUserscopeCount <= 0) {
			grantRoleStat.setGrantedUserscopeCount(0L);
			grantRoleStat.setGrantedUserscopeNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedUserscopeCount--;
		grantedUserscopeNames = grantedUserscopeNames.replace(userscope.getName() + ",", "");
		
		grantRoleStat.setGrantedUserscopeCount(grantedUserscopeCount);
		grantRoleStat.setGrantedUserscopeNames(grantedUserscopeNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedLabelRoleAddEvent(GrantedLabelRoleAddEvent event) {
		GrantedLabelRole entity = event.getEntity();

		log.debug("handleGrantedLabelRoleAddEvent grantedLabelRole is {}", entity);
		
		String labelId = entity.getLabelId();
		String roleId = entity.getRoleId();
		
		Label label = labelRepository.selectById(labelId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
		}

		Long grantedLabelCount = grantRoleStat.getGrantedLabelCount();
		
		String grantedLabelNames = grantRoleStat.getGrantedLabelNames();
		StringBuilder sb = new StringBuilder(grantedLabelNames);
		// Prepending keeps the newest label first, which is why the cap below discards the oldest
		// entries.
		sb.insert(0, label.getName() + ",");
		if (sb.length() > 256) {
			sb.setLength(256);
		}
		
		grantedLabelCount++;
		grantedLabelNames = sb.toString();
		
		grantRoleStat.setGrantedLabelCount(grantedLabelCount);
		grantRoleStat.setGrantedLabelNames(grantedLabelNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedLabelRoleDelEvent(GrantedLabelRoleDelEvent event) {
		GrantedLabelRole entity = event.getEntity();
		
		log.debug("handleGrantedLabelRoleDelEvent grantedLabelRole is {}", entity);
		
		String labelId = entity.getLabelId();
		String roleId = entity.getRoleId();
		
		Label label = labelRepository.selectById(labelId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Role", roleId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Role",roleId);
			
			return;
		}
		
		Long grantedLabelCount = grantRoleStat.getGrantedLabelCount();
		
		String grantedLabelNames = grantRoleStat.getGrantedLabelNames();
		
		// Here a negative stored count is also corrected to 0 rather than decremented further.
		if (grantedLabelCount <= 0) {
			grantRoleStat.setGrantedLabelCount(0L);
			grantRoleStat.setGrantedLabelNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedLabelCount--;
		grantedLabelNames = grantedLabelNames.replace(label.getName() + ",", "");
		
		grantRoleStat.setGrantedLabelCount(grantedLabelCount);
		grantRoleStat.setGrantedLabelNames(grantedLabelNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedLabelRolegroupAddEvent(GrantedLabelRolegroupAddEvent event) {
		GrantedLabelRolegroup entity = event.getEntity();
		
		log.debug("handleGrantedLabelRolegroupAddEvent grantedLabelRolegroup is {}", entity);
		
		String labelId = entity.getLabelId();
		String rolegroupId = entity.getRolegroupId();
		
		Label label = labelRepository.selectById(labelId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
		}

		Long grantedLabelCount = grantRoleStat.getGrantedLabelCount();
		
		String grantedLabelNames = grantRoleStat.getGrantedLabelNames();
		StringBuilder sb = new StringBuilder(grantedLabelNames);
		sb.insert(0, label.getName() + ",");
		if (sb.length() > 256) {
			sb.setLength(256);
		}
		
		grantedLabelCount++;
		grantedLabelNames = sb.toString();
		
		grantRoleStat.setGrantedLabelCount(grantedLabelCount);
		grantRoleStat.setGrantedLabelNames(grantedLabelNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	@Async
	@EventListener
	public void handleGrantedLabelRolegroupDelEvent(GrantedLabelRolegroupDelEvent event) {
		GrantedLabelRolegroup entity = event.getEntity();

		log.debug("handleGrantedLabelRolegroupDelEvent grantedLabelRolegroup is {}", entity);
		
		String labelId = entity.getLabelId();
		String rolegroupId = entity.getRolegroupId();
		
		Label label = labelRepository.selectById(labelId);
		GrantRoleStat grantRoleStat = grantRoleStatRepository.selectByRolePk("Rolegroup", rolegroupId);
		
		if (grantRoleStat == null) {
			grantRoleStat = newGrantRoleStat("Rolegroup",rolegroupId);
			return;
		}
		
		Long grantedLabelCount = grantRoleStat.getGrantedLabelCount();
		
		String grantedLabelNames = grantRoleStat.getGrantedLabelNames();
		
		if (grantedLabelCount <= 0) {
			grantRoleStat.setGrantedLabelCount(0L);
			grantRoleStat.setGrantedLabelNames("");
			
			grantRoleStatRepository.update(grantRoleStat);
			return;
		}
		
		grantedLabelCount--;
		grantedLabelNames = grantedLabelNames.replace(label.getName() + ",", "");
		
		grantRoleStat.setGrantedLabelCount(grantedLabelCount);
		grantRoleStat.setGrantedLabelNames(grantedLabelNames);
		
		grantRoleStatRepository.update(grantRoleStat);
	}
	
	/**
	 * Takes the four grantee repositories. The stat repository is set separately through its
	 * annotated field, so an instance built by hand leaves it null and any handler call on that
	 * instance throws.
	 */
	public GrantRoleStatEventListener(AccountRepository accountRepository, GroupRepository groupRepository, UserscopeRepository userscopeRepository, LabelRepository labelRepository) {
		this.accountRepository = accountRepository;
		this.groupRepository = groupRepository;
		this.userscopeRepository = userscopeRepository;
		this.labelRepository = labelRepository;
	}

}
