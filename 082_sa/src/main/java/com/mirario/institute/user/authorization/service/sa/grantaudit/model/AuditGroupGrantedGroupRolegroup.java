/*
 * Describes a role group granted to a group, for audit views: its id, name and description, an
 * expiry date, and the list of role details that belong to it. convertFrom fills the four scalar
 * fields from a map keyed by field name and parses the expiry text into a Date. It never sets
 * roleGroupRoleList, so the list stays null until setRoleGroupRoleList or the all-field
 * constructor supplies it. toString includes the list, whose elements print through
 * AuditGrantedAccountRolegroupDetail's own toString.
 */
package com.mirario.institute.user.authorization.service.sa.grantaudit.model;

import com.mirario.institute.common.utils.DateUtils;
import com.mirario.institute.common.utils.MapBeanUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AuditGroupGrantedGroupRolegroup  implements Serializable {

	private static final long serialVersionUID = -5453383518321225594L;

	private String roleGroupId;
	private String roleGroupName;
	private String roleGroupDescription;
	private Date grantExpiredDate;
	/**
	 * Elements are AuditGrantedAccountRolegroupDetail rows. Both the setter and the constructor
	 * store the given list reference as is, without copying it.
	 */
	private List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList;
	
	/**
	 * Reads roleGroupId, roleGroupName, roleGroupDescription and grantExpiredDate from the map.
	 * Any role list the map may carry is ignored here.
	 */
	public static AuditGroupGrantedGroupRolegroup convertFrom(Map mapBean) {
		AuditGroupGrantedGroupRolegroup auditGroupGrantedGroupRolegroup = new AuditGroupGrantedGroupRolegroup();
		
		auditGroupGrantedGroupRolegroup.setRoleGroupId(MapBeanUtils.getString(mapBean, "roleGroupId"));
		auditGroupGrantedGroupRolegroup.setRoleGroupName(MapBeanUtils.getString(mapBean, "roleGroupName"));
		auditGroupGrantedGroupRolegroup.setRoleGroupDescription(MapBeanUtils.getString(mapBean, "roleGroupDescription"));
		// When the string is null, the date stays null and parseDate is not called; otherwise the
		// text is parsed with DateUtils.DATE_FORMAT_DATETIME. The map is read twice for this key,
		// once for the null check and once for the parse.
		auditGroupGrantedGroupRolegroup.setGrantExpiredDate(MapBeanUtils.getString(mapBean, "grantExpiredDate") == null ? null : DateUtils.parseDate(MapBeanUtils.getString(mapBean, "grantExpiredDate"), DateUtils.DATE_FORMAT_DATETIME ));
		
		return auditGroupGrantedGroupRolegroup;
	}
	
	@Override
	public String toString() {
		return "AuditGroupGrantedGroupRolegroup("
			+ "roleGroupId=" + this.getRoleGroupId() 
			+ ", roleGroupName=" + this.getRoleGroupName() 
			+ ", roleGroupDescription=" + this.getRoleGroupDescription() 
			+ ", grantExpiredDate=" + this.getGrantExpiredDate() 
			+ ", roleGroupRoleList=" + this.getRoleGroupRoleList() 
		+ ")";
	}

	public AuditGroupGrantedGroupRolegroup() {
		super();
	}

	/**
	  * 全参数构造函数
	  */
	public AuditGroupGrantedGroupRolegroup(String roleGroupId,
			String roleGroupName, String roleGroupDescription,
			Date grantExpiredDate,
			List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList) {
		super();
		this.roleGroupId = roleGroupId;
		this.roleGroupName = roleGroupName;
		this.roleGroupDescription = roleGroupDescription;
		this.grantExpiredDate = grantExpiredDate;
		this.roleGroupRoleList = roleGroupRoleList;
	}

	public String getRoleGroupId() {
		return roleGroupId;
	}

	public void setRoleGroupId(String roleGroupId) {
		this.roleGroupId = roleGroupId;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}
	
	public String getRoleGroupName() {
		return roleGroupName;
	}

	public String getRoleGroupDescription() {
		return roleGroupDescription;
	}

	public void setRoleGroupDescription(String roleGroupDescription) {
		this.roleGroupDescription = roleGroupDescription;
	}

	public Date getGrantExpiredDate() {
		return grantExpiredDate;
	}

	public void setGrantExpiredDate(Date grantExpiredDate) {
		this.grantExpiredDate = grantExpiredDate;
	}

	public List<AuditGrantedAccountRolegroupDetail> getRoleGroupRoleList() {
		return roleGroupRoleList;
	}

	public void setRoleGroupRoleList(List<AuditGrantedAccountRolegroupDetail> roleGroupRoleList) {
		this.roleGroupRoleList = roleGroupRoleList;
	}
	
}
