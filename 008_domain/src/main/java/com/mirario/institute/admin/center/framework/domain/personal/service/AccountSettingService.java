/*
 * Keeps each user's preferences as one JSON document per pair of username and setting key. The
 * documents cover the theme, shortcuts per menu group, categorised settings, recently used menus
 * and recent search keywords. Every write follows the same path: load the row, parse its JSON (or
 * start from an empty object when there is no row or the data is blank), change one part, then
 * pass the whole object to saveOrUpdate. saveOrUpdate reads the row again and either inserts or
 * updates it. Shortcut lists are renumbered after each change, and the recent lists are kept
 * newest first with a size cap.
 */
package com.mirario.institute.admin.center.framework.domain.personal.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.framework.domain.personal.entity.AccountSetting;
import com.mirario.institute.admin.center.framework.domain.personal.model.RecentKeyword;
import com.mirario.institute.admin.center.framework.domain.personal.model.RecentUsed;
import com.mirario.institute.admin.center.framework.domain.personal.model.Setting;
import com.mirario.institute.admin.center.framework.domain.personal.model.Shortcut;
import com.mirario.institute.admin.center.framework.domain.personal.repo.AccountSettingRepository;
import com.mirario.institute.admin.center.log.domain.accesslog.util.MenuAccessLogUtil;
import com.mirario.institute.admin.center.management.domain.entity.Permission;
import com.mirario.institute.admin.center.management.domain.service.PermissionService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountSettingService extends ABaseService<AccountSetting, AccountSettingRepository> {

    @Autowired
    private AccountSettingRepository accountSettingRepository;

    @Autowired
    private PermissionService permissionService;

    @Override
    public AccountSettingRepository getRepo() {
        return accountSettingRepository;
    }

    /**
     * Writes a fresh object rather than merging into the stored one, so after this call the
     * "theme" document holds only themeId and any other fields it had are gone.
     */
    public AccountSetting saveTheme(String username, String themeId) {
        String settingKey = "theme";

        JSONObject settingData = new JSONObject();
        settingData.put("themeId", themeId);

        return saveOrUpdate(username, settingKey, settingData);
    }

    /**
     * Merges new shortcuts into the list stored under one menu group; the other groups in the
     * "shortcuts" document stay as they were.
     */
    public AccountSetting addShortcuts(String username, String menuGroupId, List<Shortcut> addShortcuts) {
        String settingKey = "shortcuts";
        JSONObject settingData = new JSONObject();

        AccountSetting accountSetting = load(username, settingKey);
        if(accountSetting != null && StringUtils.isNotBlank(accountSetting.getSettingData())) {
            settingData = JSONObject.parseObject(accountSetting.getSettingData());
        }

        List<Shortcut> listShortcuts = new ArrayList<Shortcut>();
        Map<String, Shortcut> mapShortcut = new LinkedHashMap<String, Shortcut>();
        // When the group is absent, the list and the map start empty, so every incoming shortcut
        // is appended.
        if(settingData.containsKey(menuGroupId)) {
            JSONArray jsonArrShortcuts = settingData.getJSONArray(menuGroupId);
            listShortcuts = jsonArrShortcuts.toJavaList(Shortcut.class);
            for(Shortcut shortcut : listShortcuts) {
                mapShortcut.put(shortcut.getMenuId(), shortcut);
            }
        }

        // A stored shortcut wins over an incoming one with the same menu id, so the stored entry
        // and its position are kept.
        for(Shortcut shortcut : addShortcuts) {
            if(! mapShortcut.containsKey(shortcut.getMenuId())) {
                // A missing order becomes Integer.MAX_VALUE so that the sort below places the
                // shortcut after the stored ones.
                if (shortcut.getOrder() == null) {
                    shortcut.setOrder(Integer.MAX_VALUE);
                }
                listShortcuts.add(shortcut);
            }
        }

        listShortcuts.sort(new Comparator<Shortcut>() {
            @Override
            public int compare(Shortcut o1, Shortcut o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        // Renumbers from 1 in sorted order. For example, stored orders 2 and 5 plus one new
        // shortcut with no order sort as 2, 5, MAX_VALUE and are saved as 1, 2, 3.
        int order = 0;
        for(Shortcut shortcut : listShortcuts) {
            order++;
            shortcut.setOrder(order);
        }

        // Replaces only this group's array. The list is serialised to JSON text later, in
        // saveOrUpdate.
        settingData.put(menuGroupId, listShortcuts);

        return saveOrUpdate(username, settingKey, settingData);
    }

    /**
     * Removes shortcuts from one menu group by matching menu id. Only getMenuId is read from the
     * entries in delShortcuts.
     */
    public AccountSetting delShortcuts(String username, String menuGroupId, List<Shortcut> delShortcuts) {
        String settingKey = "shortcuts";
        JSONObject settingData = new JSONObject();

        AccountSetting accountSetting = load(username, settingKey);
        if(accountSetting != null && StringUtils.isNotBlank(accountSetting.getSettingData())) {
            settingData = JSONObject.parseObject(accountSetting.getSettingData());
        }

        List<Shortcut> listShortcuts = new ArrayList<Shortcut>();
        Map<String, Shortcut> mapShortcut = new LinkedHashMap<String, Shortcut>();
        if(settingData.containsKey(menuGroupId)) {
            JSONArray jsonArrShortcuts = settingData.getJSONArray(menuGroupId);
            listShortcuts = jsonArrShortcuts.toJavaList(Shortcut.class);
            for(Shortcut shortcut : listShortcuts) {
                mapShortcut.put(shortcut.getMenuId(), shortcut);
            }
        }

        for(Shortcut shortcut : delShortcuts) {
            if(mapShortcut.containsKey(shortcut.getMenuId())) {
                mapShortcut.remove(shortcut.getMenuId());
            }
        }

        // Rebuilds the list from the map, so deleted entries are dropped. Sorting by the stored
        // order and renumbering then closes any gaps: orders 1, 2, 3 with the second deleted
        // become 1, 3 and are saved as 1, 2.
        listShortcuts = new ArrayList<Shortcut>(mapShortcut.values());

        listShortcuts.sort(new Comparator<Shortcut>() {
            @Override
            public int compare(Shortcut o1, Shortcut o2) {
                return o1.getOrder() - o2.getOrder();
            }
        });
        int order = 0;
        for(Shortcut shortcut : listShortcuts) {
            order++;
            shortcut.setOrder(order);
        }

        settingData.put(menuGroupId, listShortcuts);

        return saveOrUpdate(username, settingKey, settingData);
    }

    /**
     * Replaces the whole list for one category inside the "settings" document. Other categories in
     * the same document are left as they are.
     */
    public AccountSetting saveSettings(String username, String settingCategory, List<Setting> settings) {
        String settingKey = "settings";

        JSONObject settingData = new JSONObject();
        AccountSetting accountSetting = load(username, settingKey);
        if(accountSetting != null && StringUtils.isNotBlank(accountSetting.getSettingData())) {
            settingData = JSONObject.parseObject(accountSetting.getSettingData());
        }

        if(settingData.containsKey(settingCategory)) {
            settingData.remove(settingCategory);
        }
        settingData.put(settingCategory, settings);

        return saveOrUpdate(username, settingKey, settingData);
    }

    /**
     * Records an access-log entry for the menu first, then updates the user's "recentUsed"
     * document.
     */
    public AccountSetting addRecentUsed(String username, RecentUsed recentUsed) {

        // Any exception raised while looking up the permission by menu id or while writing the log
        // is printed and swallowed, so the recent list is still updated.
        try {
            String menuId = recentUsed.getMenuId();
            Permission permission = permissionService.selectById(menuId);
            String menuCode = permission.getCode();
            String menuName = permission.getName();
            String menuUrl = permission.getUrl();
            MenuAccessLogUtil.instance().log(menuCode, menuName, menuUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String settingKey = "recentUsed";
        JSONObject settingData = new JSONObject();

        AccountSetting accountSetting = load(username, settingKey);
        if(accountSetting != null && StringUtils.isNotBlank(accountSetting.getSettingData())) {
            settingData = JSONObject.parseObject(accountSetting.getSettingData());
        }

        List<RecentUsed> links = new ArrayList<RecentUsed>();
        Map<String, RecentUsed> mapRecentUsed = new LinkedHashMap<String, RecentUsed>();
        if(settingData.containsKey("links")) {
            links = settingData.getJSONArray("links").toJavaList(RecentUsed.class);
            for (RecentUsed link : links) {
                mapRecentUsed.put(link.getMenuId(), link);
            }
        }

        // Putting the same menu id again replaces the earlier entry, so a revisit updates its
        // timestamp instead of creating a duplicate.
        mapRecentUsed.put(recentUsed.getMenuId(), recentUsed);
        links = new ArrayList<RecentUsed>(mapRecentUsed.values());
        // Sorts newest first. Long.compare is used on the timestamps rather than subtraction, so
        // large values cannot overflow the result.
        links.sort(new Comparator<RecentUsed>() {
            @Override
            public int compare(RecentUsed o1, RecentUsed o2) {
                return Long.compare(o2.getTimestampInMills(), o1.getTimestampInMills());
            }
        });

        // Keeps the 10 newest links. The subList is copied into a new ArrayList, so the saved list
        // does not depend on the sorted one; with 11 entries, the oldest is dropped.
        if(links.size() > 10) {
            links = new ArrayList<RecentUsed>(links.subList(0, 10));
        }
        settingData.put("links", links);

        return saveOrUpdate(username, settingKey, settingData);
    }

    /**
     * Works like addRecentUsed but keys entries by the keyword text and keeps at most five. No
     * access log is written.
     */
    public AccountSetting addRecentKeyword(String username, RecentKeyword recentKeyword) {
        String settingKey = "recentKeyword";
        JSONObject settingData = new JSONObject();

        AccountSetting accountSetting = load(username, settingKey);
        if(accountSetting != null && StringUtils.isNotBlank(accountSetting.getSettingData())) {
            settingData = JSONObject.parseObject(accountSetting.getSettingData());
        }

        List<RecentKeyword> keywords = new ArrayList<RecentKeyword>();
        Map<String, RecentKeyword> mapRecentKeyword = new LinkedHashMap<String, RecentKeyword>();
        if(settingData.containsKey("keywords")) {
            keywords = settingData.getJSONArray("keywords").toJavaList(RecentKeyword.class);
            for (RecentKeyword keyword : keywords) {
                mapRecentKeyword.put(keyword.getKeyword(), keyword);
            }
        }

        // Searching the same keyword again replaces its stored entry, which carries the newer
        // timestamp.
        mapRecentKeyword.put(recentKeyword.getKeyword(), recentKeyword);
        keywords = new ArrayList<RecentKeyword>(mapRecentKeyword.values());
        keywords.sort(new Comparator<RecentKeyword>() {
            @Override
            public int compare(RecentKeyword o1, RecentKeyword o2) {
                return Long.compare(o2.getTimestampInMills(), o1.getTimestampInMills());
            }
        });

        // Trims the sorted list to the five newest keywords. For example, a sixth distinct keyword
        // removes the one with the oldest timestamp.
        if(keywords.size() > 5) {
            keywords = new ArrayList<RecentKeyword>(keywords.subList(0, 5));
        }
        settingData.put("keywords", keywords);

        return saveOrUpdate(username, settingKey, settingData);
    }


    /**
     * Returns the parsed document for one key. When there is no row or the data is blank, it
     * returns a new empty JSONObject, so callers can call containsKey without a null check.
     */
    public JSONObject loadSettingData(String username, String settingKey) {
        JSONObject settingData = new JSONObject();

        AccountSetting accountSetting = load(username, settingKey);
        if(accountSetting != null && StringUtils.isNotBlank(accountSetting.getSettingData())) {
            settingData = JSONObject.parseObject(accountSetting.getSettingData());
        }

        return settingData;
    }



    /**
     * The callers in this class treat a null result as "no row stored for this username and key".
     */
    private AccountSetting load(String username, String settingKey) {
        return accountSettingRepository.selectByUsernameKey(username, settingKey);
    }

    /**
     * Looks the row up again instead of taking one from the caller. With no row it inserts a new
     * one carrying the username, key and JSON text; otherwise it overwrites settingData on the
     * loaded entity and updates it. It returns whatever insert or update returns.
     */
    private AccountSetting saveOrUpdate(String username, String settingKey, JSONObject settingData) {
        AccountSetting accountSetting = load(username, settingKey);
        if(accountSetting == null) {
            accountSetting = new AccountSetting();

            accountSetting.setUsername(username);
            accountSetting.setSettingKey(settingKey);
            accountSetting.setSettingData(settingData.toJSONString());

            accountSetting = insert(accountSetting);
        } else {
            accountSetting.setSettingData(settingData.toJSONString());

            accountSetting = update(accountSetting);
        }

        return accountSetting;
    }

}
