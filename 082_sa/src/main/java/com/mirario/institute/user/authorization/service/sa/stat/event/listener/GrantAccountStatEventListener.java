/*
 * Keeps one summary row per grantee, with a count and a comma-separated name list for granted
 * roles and another for granted rolegroups, and updates it as Spring application events report
 * grants added or removed. Sixteen handlers cover four grantee kinds (account, group, userscope,
 * label), each with a role or rolegroup grant being added or deleted. Each handler resolves the
 * role or rolegroup id to its name, finds the stat row by a type literal plus the grantee id, and
 * inserts a zeroed row when none exists. It then edits only its own count and name pair and saves
 * the whole row with one update call. Add handlers put the newest name first and cap the name
 * string at 256 characters, while delete handlers decrement the count and strip the name text.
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
import com.mirario.institute.user.authorization.service.sa.role.entity.Role;
import com.mirario.institute.user.authorization.service.sa.role.repository.RoleRepository;
import com.mirario.institute.user.authorization.service.sa.rolegroup.entity.Rolegroup;
import com.mirario.institute.user.authorization.service.sa.rolegroup.repository.RolegroupRepository;
import com.mirario.institute.user.authorization.service.sa.stat.entity.GrantAccountStat;
import com.mirario.institute.user.authorization.service.sa.stat.repository.GrantAccountStatRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;

/**
 * Spring calls the annotated methods with each matching published event. The role and rolegroup
 * repositories come in through the constructor, while the stat repository is field-injected after
 * construction, so no handler may run before injection has finished.
 */
public class GrantAccountStatEventListener {
	/**
	 * Used only for debug traces of the incoming grant entity at the start of each handler.
	 */
	private final static Logger log = LoggerFactory.getLogger(GrantAccountStatEventListener.class);
    
    /**
     * Reads a stat row with selectByUserPk(type, id), creates one with insert and saves changes
     * with update; every handler goes through these three calls.
     */
    @Autowired
    private GrantAccountStatRepository grantAccountStatRepository;
    
    /**
     * Used only to turn the roleId carried by a grant entity into the role's name.
     */
    private final RoleRepository roleRepository;
    /**
     * Used only to turn the rolegroupId carried by a grant entity into the rolegroup's name.
     */
    private final RolegroupRepository rolegroupRepository;

	/**
	 * Creates and stores the starting row for a grantee that has no stats yet, with both counts at
	 * zero and both name strings empty. The add handlers build on these values: the first add
	 * gives a count of 1 and a name string of "name,".
	 */
	private GrantAccountStat newGrantAccountStat(String userType, String userPk) {
		GrantAccountStat grantAccountStat = new GrantAccountStat();
		grantAccountStat.setUserType(userType);
		grantAccountStat.setUserPk(userPk);
		grantAccountStat.setGrantedRoleCount(0L);
		// Empty rather than unset, so the add handlers can wrap the value straight in a
		// StringBuilder and the delete handlers can call replace on it.
		grantAccountStat.setGrantedRoleNames("");
		grantAccountStat.setGrantedRolegroupCount(0L);
		grantAccountStat.setGrantedRolegroupNames("");
		// The object returned by insert is what callers keep, modify and later pass to update. The
		// delete handlers drop it and return right away.
		return grantAccountStatRepository.insert(grantAccountStat);
	}

    /**
     * Records a role granted directly to an account. With the stored names "b,a," and a count of
     * 2, adding role "c" leaves "c,b,a," and a count of 3.
     */
    @Async
    @EventListener
    public void handleGrantedAccountRoleAddEvent(GrantedAccountRoleAddEvent event) {
    	GrantedAccountRole entity = event.getEntity();
    	log.debug("handleGrantedAccountRoleAddEvent grantedAccountRole is {}", entity);
    	
    	String accountId = entity.getAccountId();
    	String roleId = entity.getRoleId();
    	// Only the role's name is used. It becomes the text that is prepended here and searched
    	// for later by the matching delete handler.
    	Role role = roleRepository.selectById(roleId);
    	
    	// The literal "Account" must match the one passed to newGrantAccountStat below. If they
    	// differed, a lookup would never find the inserted row, and each add would insert a new
    	// one.
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Account", accountId);
    	if (grantAccountStat == null) {
    		// First grant seen for this account. The zeroed row means the steps below run the same
    		// as for an existing row.
    		grantAccountStat = this.newGrantAccountStat("Account", accountId);
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// 添加新角色字符串
    	StringBuilder sb = new StringBuilder(grantedRoleNames);
    	// Prepending keeps the newest grant first. Because of that, the 256 cap below trims the
    	// oldest names at the end rather than the newest.
    	sb.insert(0, role.getName() + ",");
    	// Example: 254 stored characters plus "abc," give 258. setLength(256) drops the last two
    	// characters, so the oldest name loses its tail and its comma.
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	// The count grows on every add, even when truncation cut names out of the string, so the
    	// count can be larger than the number of names visible in it.
    	grantedRoleCount += 1;
    	grantedRoleNames = sb.toString();
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		// One update writes the changed count and names together. The rolegroup fields are written
		// back with the values that were read.
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses an account role grant. With "c,b,a," and a count of 3, deleting role "b" leaves
     * "c,a," and a count of 2.
     */
    @Async
    @EventListener
    public void handleGrantedAccountRoleDelEvent(GrantedAccountRoleDelEvent event) {
    	GrantedAccountRole entity = event.getEntity();
    	log.debug("handleGrantedAccountRoleDelEvent grantedAccountRole is {}", entity);
    	
    	String accountId = entity.getAccountId();
    	String roleId = entity.getRoleId();
    	Role role = roleRepository.selectById(roleId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Account", accountId);
    	// No row means nothing has been counted for this account. A zeroed row is still inserted,
    	// then the handler stops without any update.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Account", accountId);
    		return;
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// Keeps the count from going negative. A count at zero or below resets both role fields to
    	// zero and empty and saves them, clearing any name text that was left over.
    	if (grantedRoleCount <= 0) {
    		grantAccountStat.setGrantedRoleCount(0L);
    		grantAccountStat.setGrantedRoleNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}
    	
    	// 移除该角色字符串
    	grantedRoleCount -= 1;
    	// replace removes every occurrence of the name followed by a comma. The count drops by
    	// exactly one whether or not that text was found, for example when truncation had already
    	// cut the name off.
    	grantedRoleNames = grantedRoleNames.replace(role.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		// Only the role pair changed. The rolegroup count and names are saved as they were read.
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Mirrors the account role add, but on the rolegroup count and names. The role fields of the
     * same row are left untouched.
     */
    @Async
    @EventListener
    public void handleGrantedAccountRolegroupAddEvent(GrantedAccountRolegroupAddEvent event) {
    	GrantedAccountRolegroup entity = event.getEntity();
    	log.debug("handleGrantedAccountRolegroupAddEvent grantedAccountRolegroup is {}", entity);
    	
    	String accountId = entity.getAccountId();
    	String rolegroupId = entity.getRolegroupId();
    	// The rolegroup's name is the only thing taken from it, used as the text to prepend.
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Account", accountId);
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Account", accountId);
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// 添加新权限组字符串
    	StringBuilder sb = new StringBuilder(grantedRolegroupNames);
    	// Example: stored "g1," with a count of 1, adding rolegroup "g2" gives "g2,g1," and a
    	// count of 2.
    	sb.insert(0, rolegroup.getName() + ",");
    	// The rolegroup list has its own 256-character cap, separate from the role list in the
    	// same row.
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	grantedRolegroupCount += 1;
    	grantedRolegroupNames = sb.toString();
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses an account rolegroup grant, on the rolegroup pair only.
     */
    @Async
    @EventListener
    public void handleGrantedAccountRolegroupDelEvent(GrantedAccountRolegroupDelEvent event) {
    	GrantedAccountRolegroup entity = event.getEntity();
    	log.debug("handleGrantedAccountRolegroupDelEvent grantedAccountRolegroup is {}", entity);
    	
    	String accountId = entity.getAccountId();
    	String rolegroupId = entity.getRolegroupId();
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Account", accountId);
    	// With no existing row, an empty one is created and the handler ends, so a delete arriving
    	// before any add leaves a zeroed row behind.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Account", accountId);
    		return;
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// Resets the rolegroup pair to zero and empty instead of decrementing below zero, then
    	// saves and stops.
    	if (grantedRolegroupCount <= 0) {
    		grantAccountStat.setGrantedRolegroupCount(0L);
    		grantAccountStat.setGrantedRolegroupNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}
    	
    	// 移除该权限组字符串
    	grantedRolegroupCount -= 1;
    	// Example: "g2,g1," with a count of 2, deleting "g1" gives "g2," and a count of 1.
    	grantedRolegroupNames = grantedRolegroupNames.replace(rolegroup.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * The same role-add flow as for accounts, keyed by the "Group" literal and the group id.
     */
    @Async
    @EventListener
    public void handleGrantedGroupRoleAddEvent(GrantedGroupRoleAddEvent event) {
    	GrantedGroupRole entity = event.getEntity();
    	log.debug("handleGrantedGroupRoleAddEvent grantedGroupRole is {}", entity);
    	
    	String groupId = entity.getGroupId();
    	String roleId = entity.getRoleId();
    	Role role = roleRepository.selectById(roleId);
    	
    	// The type literal is passed with the id on both the lookup and the insert, so group stats
    	// are looked up under "Group" and never under "Account".
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Group", groupId);
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Group", groupId);
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// 添加新角色字符串
    	StringBuilder sb = new StringBuilder(grantedRoleNames);
    	// Newest role name first, as in the account handlers.
    	sb.insert(0, role.getName() + ",");
    	// The same 256-character cap and tail trimming as every other add handler.
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	grantedRoleCount += 1;
    	grantedRoleNames = sb.toString();
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses a group role grant, using the same null, zero-count and replace rules as the
     * account version.
     */
    @Async
    @EventListener
    public void handleGrantedGroupRoleDelEvent(GrantedGroupRoleDelEvent event) {
    	GrantedGroupRole entity = event.getEntity();
    	log.debug("handleGrantedGroupRoleDelEvent grantedGroupRole is {}", entity);
    	
    	String groupId = entity.getGroupId();
    	String roleId = entity.getRoleId();
    	Role role = roleRepository.selectById(roleId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Group", groupId);
    	// A missing group row is inserted zeroed and nothing else happens.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Group", groupId);
    		return;
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// A count at zero or below clears the group's role fields and saves them.
    	if (grantedRoleCount <= 0) {
    		grantAccountStat.setGrantedRoleCount(0L);
    		grantAccountStat.setGrantedRoleNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}

    	// 移除该角色字符串
    	grantedRoleCount -= 1;
    	// Strips every "name," occurrence and lowers the count by one.
    	grantedRoleNames = grantedRoleNames.replace(role.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Adds a rolegroup name to a group's row, leaving its role fields alone.
     */
    @Async
    @EventListener
    public void handleGrantedGroupRolegroupAddEvent(GrantedGroupRolegroupAddEvent event) {
    	GrantedGroupRolegroup entity = event.getEntity();
    	log.debug("handleGrantedGroupRolegroupAddEvent grantedGroupRolegroup is {}", entity);
    	
    	String groupId = entity.getGroupId();
    	String rolegroupId = entity.getRolegroupId();
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Group", groupId);
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Group", groupId);
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// 添加新权限组字符串
    	StringBuilder sb = new StringBuilder(grantedRolegroupNames);
    	// Prepends the rolegroup name, so "g1," becomes "g2,g1," after adding "g2".
    	sb.insert(0, rolegroup.getName() + ",");
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	grantedRolegroupCount += 1;
    	grantedRolegroupNames = sb.toString();
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses a group rolegroup grant.
     */
    @Async
    @EventListener
    public void handleGrantedGroupRolegroupDelEvent(GrantedGroupRolegroupDelEvent event) {
    	GrantedGroupRolegroup entity = event.getEntity();
    	log.debug("handleGrantedGroupRolegroupDelEvent grantedGroupRolegroup is {}", entity);
    	
    	String groupId = entity.getGroupId();
    	String rolegroupId = entity.getRolegroupId();
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Group", groupId);
    	// A missing row is inserted with zeros, then the handler returns.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Group", groupId);
    		return;
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// Keeps the group's rolegroup count at zero or above.
    	if (grantedRolegroupCount <= 0) {
    		grantAccountStat.setGrantedRolegroupCount(0L);
    		grantAccountStat.setGrantedRolegroupNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}
    	
    	// 移除该权限组字符串
    	grantedRolegroupCount -= 1;
    	// The text is removed even when it appears more than once, while the count falls by one.
    	grantedRolegroupNames = grantedRolegroupNames.replace(rolegroup.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * The role-add flow for a userscope grantee, keyed by the "Userscope" literal.
     */
    @Async
    @EventListener
    public void handleGrantedUserscopeRoleAddEvent(GrantedUserscopeRoleAddEvent event) {
    	GrantedUserscopeRole entity = event.getEntity();
    	log.debug("handleGrantedUserscopeRoleAddEvent grantedUserscopeRole is {}", entity);
    	
    	String userscopeId = entity.getUserscopeId();
    	String roleId = entity.getRoleId();
    	Role role = roleRepository.selectById(roleId);
    	
    	// This must use the same "Userscope" literal as the insert below so that later events find
    	// the row.
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Userscope", userscopeId);
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Userscope", userscopeId);
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// 添加新角色字符串
    	StringBuilder sb = new StringBuilder(grantedRoleNames);
    	// Prepends the role name, for example "r2," plus stored "r1," gives "r2,r1,".
    	sb.insert(0, role.getName() + ",");
    	// Trims to 256 characters. Names past that point remain only in the count.
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	grantedRoleCount += 1;
    	grantedRoleNames = sb.toString();
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses a userscope role grant.
     */
    @Async
    @EventListener
    public void handleGrantedUserscopeRoleDelEvent(GrantedUserscopeRoleDelEvent event) {
    	GrantedUserscopeRole entity = event.getEntity();
    	log.debug("handleGrantedUserscopeRoleDelEvent grantedUserscopeRole is {}", entity);
    	
    	String userscopeId = entity.getUserscopeId();
    	String roleId = entity.getRoleId();
    	Role role = roleRepository.selectById(roleId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Userscope", userscopeId);
    	// A missing row is created zeroed and the handler returns without saving anything further.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Userscope", userscopeId);
    		return;
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// A count at zero or below resets the role fields and stops.
    	if (grantedRoleCount <= 0) {
    		grantAccountStat.setGrantedRoleCount(0L);
    		grantAccountStat.setGrantedRoleNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}

    	// 移除该角色字符串
    	grantedRoleCount -= 1;
    	// Example: "r2,r1," with a count of 2, removing "r2" gives "r1," and a count of 1.
    	grantedRoleNames = grantedRoleNames.replace(role.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Adds a rolegroup to a userscope row. The role pair is written back unchanged by the update.
     */
    @Async
    @EventListener
    public void handleGrantedUserscopeRolegroupAddEvent(GrantedUserscopeRolegroupAddEvent event) {
    	GrantedUserscopeRolegroup entity = event.getEntity();
    	log.debug("handleGrantedUserscopeRolegroupAddEvent grantedUserscopeRolegroup is {}", entity);
    	
    	String userscopeId = entity.getUserscopeId();
    	String rolegroupId = entity.getRolegroupId();
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Userscope", userscopeId);
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Userscope", userscopeId);
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// 添加新权限组字符串
    	StringBuilder sb = new StringBuilder(grantedRolegroupNames);
    	// The newest rolegroup name goes first.
    	sb.insert(0, rolegroup.getName() + ",");
    	// Same cap as the other lists. The final comma may be cut off.
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	grantedRolegroupCount += 1;
    	grantedRolegroupNames = sb.toString();
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses a userscope rolegroup grant.
     */
    @Async
    @EventListener
    public void handleGrantedUserscopeRolegroupDelEvent(GrantedUserscopeRolegroupDelEvent event) {
    	GrantedUserscopeRolegroup entity = event.getEntity();
    	log.debug("handleGrantedUserscopeRolegroupDelEvent grantedUserscopeRolegroup is {}", entity);
    	
    	String userscopeId = entity.getUserscopeId();
    	String rolegroupId = entity.getRolegroupId();
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Userscope", userscopeId);
    	// A missing row is inserted with zeros, and no subtraction is attempted.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Userscope", userscopeId);
    		return;
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// Clamps at zero: both rolegroup fields are reset and saved.
    	if (grantedRolegroupCount <= 0) {
    		grantAccountStat.setGrantedRolegroupCount(0L);
    		grantAccountStat.setGrantedRolegroupNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}
    	
    	// 移除该权限组字符串
    	grantedRolegroupCount -= 1;
    	// Removes every "name," substring. The count drops by one whether or not a match was
    	// found.
    	grantedRolegroupNames = grantedRolegroupNames.replace(rolegroup.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * The role-add flow for a label grantee, keyed by the "Label" literal.
     */
    @Async
    @EventListener
    public void handleGrantedLabelRoleAddEvent(GrantedLabelRoleAddEvent event) {
    	GrantedLabelRole entity = event.getEntity();
    	log.debug("handleGrantedLabelRoleAddEvent grantedLabelRole is {}", entity);
    	
    	String labelId = entity.getLabelId();
    	String roleId = entity.getRoleId();
    	Role role = roleRepository.selectById(roleId);
    	
    	// The "Label" literal has to match the insert below, or each add would start a fresh row.
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Label", labelId);
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Label", labelId);
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// 添加新角色字符串
    	StringBuilder sb = new StringBuilder(grantedRoleNames);
    	// Prepends the role name, so the most recent label grant is listed first.
    	sb.insert(0, role.getName() + ",");
    	// Trims the combined string to 256 characters, dropping the oldest names at the end.
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	grantedRoleCount += 1;
    	grantedRoleNames = sb.toString();
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses a label role grant.
     */
    @Async
    @EventListener
    public void handleGrantedLabelRoleDelEvent(GrantedLabelRoleDelEvent event) {
    	GrantedLabelRole entity = event.getEntity();
    	log.debug("handleGrantedLabelRoleDelEvent grantedLabelRole is {}", entity);
    	
    	String labelId = entity.getLabelId();
    	String roleId = entity.getRoleId();
    	Role role = roleRepository.selectById(roleId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Label", labelId);
    	// A missing row is inserted with zeros, and the handler ends without an update.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Label", labelId);
    		return;
    	}
    	Long grantedRoleCount = grantAccountStat.getGrantedRoleCount();
    	String grantedRoleNames = grantAccountStat.getGrantedRoleNames();
    	
    	// A zero or negative count clears the role fields and saves them.
    	if (grantedRoleCount <= 0) {
    		grantAccountStat.setGrantedRoleCount(0L);
    		grantAccountStat.setGrantedRoleNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}

    	// 移除该角色字符串
    	grantedRoleCount -= 1;
    	// Example: "x,y," with a count of 2, removing "x" gives "y," and a count of 1.
    	grantedRoleNames = grantedRoleNames.replace(role.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRoleCount(grantedRoleCount);
    	grantAccountStat.setGrantedRoleNames(grantedRoleNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Adds a rolegroup to a label row, on the rolegroup pair only.
     */
    @Async
    @EventListener
    public void handleGrantedLabelRolegroupAddEvent(GrantedLabelRolegroupAddEvent event) {
    	GrantedLabelRolegroup entity = event.getEntity();
    	log.debug("handleGrantedLabelRolegroupAddEvent grantedLabelRolegroup is {}", entity);
    	
    	String labelId = entity.getLabelId();
    	String rolegroupId = entity.getRolegroupId();
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Label", labelId);
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Label", labelId);
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// 添加新权限组字符串
    	StringBuilder sb = new StringBuilder(grantedRolegroupNames);
    	// Newest rolegroup name first, followed by a comma.
    	sb.insert(0, rolegroup.getName() + ",");
    	// Applies the shared 256-character cap.
    	if (sb.length() > 256) {
    		sb.setLength(256); // 限制长度(最后一个逗号可能被截断)
    	}
    	
    	grantedRolegroupCount += 1;
    	grantedRolegroupNames = sb.toString();
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }

    /**
     * Reverses a label rolegroup grant. It is the last of the sixteen handlers and follows the
     * same rules as the other delete handlers.
     */
    @Async
    @EventListener
    public void handleGrantedLabelRolegroupDelEvent(GrantedLabelRolegroupDelEvent event) {
    	GrantedLabelRolegroup entity = event.getEntity();
    	log.debug("handleGrantedLabelRolegroupDelEvent grantedLabelRolegroup is {}", entity);
    	
    	String labelId = entity.getLabelId();
    	String rolegroupId = entity.getRolegroupId();
    	Rolegroup rolegroup = rolegroupRepository.selectById(rolegroupId);
    	
    	GrantAccountStat grantAccountStat = grantAccountStatRepository.selectByUserPk("Label", labelId);
    	// A missing row is inserted zeroed and the handler returns.
    	if (grantAccountStat == null) {
    		grantAccountStat = this.newGrantAccountStat("Label", labelId);
    		return;
    	}
    	Long grantedRolegroupCount = grantAccountStat.getGrantedRolegroupCount();
    	String grantedRolegroupNames = grantAccountStat.getGrantedRolegroupNames();
    	
    	// Keeps the label's rolegroup count at zero or above by resetting it and the names.
    	if (grantedRolegroupCount <= 0) {
    		grantAccountStat.setGrantedRolegroupCount(0L);
    		grantAccountStat.setGrantedRolegroupNames("");
    		grantAccountStatRepository.update(grantAccountStat);
    		return;
    	}
    	
    	// 移除该权限组字符串
    	grantedRolegroupCount -= 1;
    	// Strips the rolegroup name text, and the count falls by one.
    	grantedRolegroupNames = grantedRolegroupNames.replace(rolegroup.getName() + ",", "");
    	
    	grantAccountStat.setGrantedRolegroupCount(grantedRolegroupCount);
    	grantAccountStat.setGrantedRolegroupNames(grantedRolegroupNames);
		grantAccountStatRepository.update(grantAccountStat);
    }
    
	/**
	 * Sets only the two lookup repositories. The stat repository is supplied afterwards by field
	 * injection, so this constructor alone does not leave a usable listener.
	 */
	public GrantAccountStatEventListener(RoleRepository roleRepository,
			RolegroupRepository rolegroupRepository) {
		super();
		this.roleRepository = roleRepository;
		this.rolegroupRepository = rolegroupRepository;
	}
	
}
