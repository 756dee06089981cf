package com.mirario.institute.admin.center.poa.interfaces.v1.response;

import com.mirario.institute.admin.center.poa.infrastructure.vo.response.IApiResponseData;
import com.mirario.institute.admin.center.poa.interfaces.dto.GrantedMenu;

import java.util.List;

/**
 * 菜单列表的请求返回数据
 *
 */
public class GrantedMenusResponseData implements IApiResponseData {

    /**
     * 属性序列化
     */
    private static final long serialVersionUID = -7495122676647463043L;

    /**
     * 访问者身份列表
     */
    private List<String> identities;

    /**
     * 可访问菜单资源列表
     */
    private List<GrantedMenu> menus;

    /**
     * Get GrantedMenusResponseData
     *
     * @param grantedIdentities 身份列表
     * @param grantedMenus 菜单资源列表
     * @return 菜单列表的请求返回数据
     */
    public static GrantedMenusResponseData of(List<String> grantedIdentities, List<GrantedMenu> grantedMenus) {
        // Builds the response through the setters, so the given lists are stored as they are, with
        // no copy and no null check. A null argument leaves that field null, and later changes to
        // a caller's list show in the response.
        final GrantedMenusResponseData data = new GrantedMenusResponseData();
        data.setIdentities(grantedIdentities);
        data.setMenus(grantedMenus);
        return data;
    }

    /**
     * @return the identities
     */
    public List<String> getIdentities() {
        // Returns the stored list itself, so a caller that changes it changes this response.
        return identities;
    }

    /**
     * @param identities the identities to set
     */
    public void setIdentities(final List<String> identities) {
        // Accepts null and keeps the reference without copying it.
        this.identities = identities;
    }

    /**
     * @return the menus
     */
    public List<GrantedMenu> getMenus() {
        // Returns the stored menu list, which is null if none was set.
        return menus;
    }

    /**
     * @param menus the menus to set
     */
    public void setMenus(final List<GrantedMenu> menus) {
        this.menus = menus;
    }

}
