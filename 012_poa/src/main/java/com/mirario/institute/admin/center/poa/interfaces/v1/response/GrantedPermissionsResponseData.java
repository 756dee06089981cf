package com.mirario.institute.admin.center.poa.interfaces.v1.response;

import com.mirario.institute.admin.center.poa.infrastructure.vo.response.IApiResponseData;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedMenu;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedOperation;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedResource;

import java.util.List;

/**
 * 权限列表的请求返回数据
 *
 */
public class GrantedPermissionsResponseData implements IApiResponseData {

    /**
     * 属性序列化
     */
    private static final long serialVersionUID = -7994595350639324441L;

    /**
     * 访问者身份列表
     */
    private List<String> identities;

    /**
     * 可访问菜单资源列表
     */
    private List<GrantedMenu> menus;

    /**
     * 可访问操作接口列表
     */
    private List<GrantedOperation> operations;

    /**
     * 可访问数据资源列表
     */
    private List<GrantedResource> resources;

    /**
     * Get GrantedPermissionsResponseData
     *
     * @param grantedIdentities 身份列表
     * @param grantedMenus 菜单资源列表
     * @param grantedOperations 操作接口列表
     * @param grantedResources 数据资源列表
     * @return 权限列表的请求返回数据
     */
    public static GrantedPermissionsResponseData of(List<String> grantedIdentities, List<GrantedMenu> grantedMenus, List<GrantedOperation> grantedOperations, List<GrantedResource> grantedResources) {
        // Stores all four lists by reference through the setters, with nothing copied or checked.
        // Any null argument leaves just that field null, and the four lists are not compared with
        // each other in any way.
        final GrantedPermissionsResponseData data = new GrantedPermissionsResponseData();
        data.setIdentities(grantedIdentities);
        data.setMenus(grantedMenus);
        data.setOperations(grantedOperations);
        // Resources are set last, but each setter writes its own field, so the order of these
        // calls does not change the result.
        data.setResources(grantedResources);
        return data;
    }

    /**
     * @return the identities
     */
    public List<String> getIdentities() {
        // Returns the stored identities list itself. Changes made to it are visible through this
        // response.
        return identities;
    }

    /**
     * @param identities the identities to set
     */
    public void setIdentities(final List<String> identities) {
        // Accepts null and keeps the caller's reference.
        this.identities = identities;
    }

    /**
     * @return the menus
     */
    public List<GrantedMenu> getMenus() {
        // Returns the stored menu list, which may be null.
        return menus;
    }

    /**
     * @param menus the menus to set
     */
    public void setMenus(final List<GrantedMenu> menus) {
        // Keeps the caller's reference as given, and null is allowed.
        this.menus = menus;
    }

    /**
     * @return the operations
     */
    public List<GrantedOperation> getOperations() {
        // Returns the stored operation list, which may be null.
        return operations;
    }

    /**
     * @param operations the operations to set
     */
    public void setOperations(final List<GrantedOperation> operations) {
        // Keeps the caller's reference as given, and null is allowed.
        this.operations = operations;
    }

    /**
     * @return the resources
     */
    public List<GrantedResource> getResources() {
        // Returns the stored resource list, which may be null.
        return resources;
    }

    /**
     * @param resources the resources to set
     */
    public void setResources(final List<GrantedResource> resources) {
        this.resources = resources;
    }

}
