/*
 * JPA entity for table TB_FMW_ACCOUNT_SETTING holding one stored setting for a user: the username,
 * a setting key and its data as a string. The constants give the key values theme, shortcuts,
 * settings, recentUsed and recentKeyword that callers place in settingKey. Lookups by username and
 * key are done in AccountSettingRepository.
 */
package com.mirario.institute.admin.center.framework.domain.personal.entity;

import com.mirario.institute.admin.center.common.entity.ABaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "TB_FMW_ACCOUNT_SETTING")
public class AccountSetting extends ABaseEntity {

    private static final long serialVersionUID = -5697329378718234070L;

    public static final String SETTING_KEY_THEME = "theme";
    public static final String SETTING_KEY_SHORTCUTS = "shortcuts";
    public static final String SETTING_KEY_SETTINGS = "settings";
    public static final String SETTING_KEY_RECENT_USED = "recentUsed";
    public static final String SETTING_KEY_RECENT_KEYWORD = "recentKeyword";

    @Column(name = "USERNAME")
    private String username;

    @Column(name = "SETTING_KEY")
    private String settingKey;

    /**
     * Kept as plain text; the entity does not parse it, so its format is set by whoever writes it.
     */
    @Column(name = "SETTING_DATA")
    private String settingData;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSettingKey() {
        return settingKey;
    }

    public void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    public String getSettingData() {
        return settingData;
    }

    public void setSettingData(String settingData) {
        this.settingData = settingData;
    }
}
