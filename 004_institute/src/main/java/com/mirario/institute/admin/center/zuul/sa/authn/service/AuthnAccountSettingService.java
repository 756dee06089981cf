/*
 * Caches per-account UI preferences in Redis, backed by a remote account-setting service: a theme
 * id, shortcuts grouped by menu group, settings grouped by category, recently used links and
 * recent search keywords. Each load reads the username's Redis key first, and on a blank value
 * fetches `data.settingData` from the remote and writes it back, so the next load is served from
 * Redis. Each save reads the current state from the remote rather than Redis, merges the change,
 * overwrites the Redis key, then sends only the change to the remote on a shared thread pool
 * without waiting. Themes and menu groups are held in static maps that `loadThemes` and
 * `loadMenuGroups` fill; `loadAccountTheme` reads them, so they must be loaded first.
 */
package com.mirario.institute.admin.center.zuul.sa.authn.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.zuul.sa.authn.model.MenuGroupMenuIds;
import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentKeyword;
import com.mirario.institute.admin.center.zuul.sa.authn.model.RecentUsed;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Setting;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Shortcut;
import com.mirario.institute.admin.center.zuul.sa.authn.model.Theme;
import com.mirario.institute.admin.center.zuul.sa.authn.remote.web.client.AuthnAccountSettingRemoteRest;
import com.mirario.institute.base.redis.utils.RedisUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Spring singleton bean; the theme and menu-group maps and the thread pool are static, so every
 * instance shares them.
 */
@Service
public class AuthnAccountSettingService {

	private static final Logger log = LoggerFactory.getLogger(AuthnAccountSettingService.class);
	
	/**
	 * Each read and write goes through `RedisUtils.redisTemplate(...)` wrapping this template,
	 * with values stored as JSON text.
	 */
	@Autowired
	private RedisTemplate<String, String> accountSettingRedisTemplate;

	/**
	 * Each call on this client returns a JSONObject whose `code` and `data` fields the methods
	 * below read, or null, which they treat like a response with no data.
	 */
	@Autowired
    private AuthnAccountSettingRemoteRest authnAccountSettingRemote;

    /**
     * Each prefix is followed by the username, giving one Redis key per account and per kind of
     * preference.
     */
    private static final String ACCOUNT_THEME_REDIS_KEY_PREFIX = "ACCOUNT_THEME:username:";
    private static final String ACCOUNT_SHORTCUTS_REDIS_KEY_PREFIX = "ACCOUNT_SHORTCUTS:username:";
    private static final String ACCOUNT_SETTINGS_REDIS_KEY_PREFIX = "ACCOUNT_SETTINGS:username:";
    private static final String ACCOUNT_RECENT_USED_REDIS_KEY_PREFIX = "ACCOUNT_RECENT_USED:username:";
    private static final String ACCOUNT_RECENT_KEYWORD_REDIS_KEY_PREFIX = "ACCOUNT_RECENT_KEYWORD:username:";

    /**
     * Joins prefix and key with no separator, e.g. `ACCOUNT_THEME:username:` plus `u1` gives
     * `ACCOUNT_THEME:username:u1`.
     */
    private String getRedisKey(final String prefix, final String key) {
        return prefix+key;
    }
	
	/**
	 * Theme id to theme. The reference is never reassigned; `loadThemes` replaces its contents,
	 * and `loadAccountTheme` looks ids up here.
	 */
	public static volatile Map<String, Theme> mapTheme = new ConcurrentHashMap<>();
	/**
	 * Fallback theme for `loadAccountTheme`, used both when an account has no theme id and when
	 * its id is not in `mapTheme`.
	 */
	public static volatile Theme defaultTheme = null;
	
	/**
	 * Builds the new id map in a local HashMap first, then copies it into the shared map. When
	 * `themes()` returns null the shared map and default keep their previous values.
	 */
	public void loadThemes() {
		Map<String, Theme> mapTheme = new HashMap<>();
		Theme defaultTheme = null;
		List<Theme> themes = themes();
		if(themes != null) {
			for(Theme theme : themes) {
				String themeId = theme.getId();
				mapTheme.put(themeId, theme);
				// If several themes are flagged as default, the last one in the list wins; if none
				// is flagged, the default becomes null.
				if(theme.getDefaultTheme()) {
					defaultTheme = theme;
				}
			}
			// Clears, then refills, the shared map's contents instead of swapping the reference,
			// so code holding `mapTheme` sees the new entries.
			AuthnAccountSettingService.mapTheme.clear();
			AuthnAccountSettingService.mapTheme.putAll(mapTheme);
			AuthnAccountSettingService.defaultTheme = defaultTheme;
		}
	}
	
	/**
	 * Returns the `data.themes` array converted to Theme objects, or null when the client returns
	 * nothing or `code` is not 0.
	 */
	public List<Theme> themes() {
    	JSONObject jsonObject = authnAccountSettingRemote.themes();
    	if(jsonObject == null) {
    		return null;
    	}
		
		log.debug("{}", jsonObject.toJSONString());
		
		// fastjson's `getIntValue` yields 0 for a missing `code`, so a response without that field
		// takes the success branch.
		if(jsonObject.getIntValue("code") == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			return data.getJSONArray("themes").toJavaList(Theme.class);
		}	
		
    	return null;
    }
	
	/**
	 * Menu-group id to its group record, filled by `loadMenuGroups`.
	 */
	public static volatile Map<String, MenuGroupMenuIds> mapMenuGroups = new ConcurrentHashMap<>();
	
	/**
	 * Same pattern as `loadThemes`: build locally, then replace the shared map's contents; a null
	 * list leaves the old entries in place. A repeated id keeps the last group seen.
	 */
	public void loadMenuGroups() {
		Map<String, MenuGroupMenuIds> mapMenuGroups = new HashMap<>();
		List<MenuGroupMenuIds> menuGroups = menuGroups();
		if(menuGroups != null) {
			for(MenuGroupMenuIds menuGroup : menuGroups) {
				String menuGroupId = menuGroup.getId();
				mapMenuGroups.put(menuGroupId, menuGroup);
			}
			AuthnAccountSettingService.mapMenuGroups.clear();
			AuthnAccountSettingService.mapMenuGroups.putAll(mapMenuGroups);
		}
	}
	
	/**
	 * Returns the `data.menuGroups` array as MenuGroupMenuIds objects, or null on no response or a
	 * non-zero `code`.
	 */
	public List<MenuGroupMenuIds> menuGroups() {
		JSONObject jsonObject = authnAccountSettingRemote.menuGroups();
    	if(jsonObject == null) {
    		return null;
    	}
		
		log.debug("{}", jsonObject.toJSONString());
		
		if(jsonObject.getIntValue("code") == 0) {
			JSONObject data = jsonObject.getJSONObject("data");
			return data.getJSONArray("menuGroups").toJavaList(MenuGroupMenuIds.class);
		}
		
    	return null;
    }
	
	/**
	 * Resolves the account's theme id from Redis, then the remote, then `defaultTheme`, and maps
	 * it to a Theme through `mapTheme`. Needs `defaultTheme` set by `loadThemes` whenever the id
	 * is still blank after the remote call.
	 */
	public Theme loadAccountTheme(String username) {
		String redisKey = getRedisKey(ACCOUNT_THEME_REDIS_KEY_PREFIX, username);
    	String themeId = RedisUtils.redisTemplate(accountSettingRedisTemplate).getValue(redisKey);
    	
    	// Blank covers a missing key as well as an empty or whitespace value.
    	if(StringUtils.isBlank(themeId)) {
    		JSONObject jsonObject = authnAccountSettingRemote.loadAccountTheme(username);
	    	if(jsonObject == null) {
	    		themeId = null;
	    	} else {
	    		if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						themeId = data.getJSONObject("settingData").getString("themeId");
					}
				}
	    	}
	    	// Only the default fallback id is written back to Redis here; an id found on the
	    	// remote is returned without being cached by this method.
	    	if(StringUtils.isBlank(themeId)) {
	    		themeId = defaultTheme.getId();
	    		RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, themeId);
	    	}
    	}
    	
    	log.debug("loadAccountTheme, username {}, themeId is {}", username, themeId);
    	
    	// An id that is cached but no longer in `mapTheme` also ends at `defaultTheme`, e.g. a
    	// theme dropped by the last `loadThemes`.
    	if(StringUtils.isNotBlank(themeId) && mapTheme.containsKey(themeId)) {
    		return mapTheme.get(themeId);
    	}
    	
    	return defaultTheme;
    }
	
	/**
	 * Writes the theme id to Redis first; a Redis failure is only logged and the remote save still
	 * runs.
	 */
	public void saveAccountTheme(String username, String themeId) {
		try {
			String redisKey = getRedisKey(ACCOUNT_THEME_REDIS_KEY_PREFIX, username);
			RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, themeId);
		} catch(Exception e) {
			log.error("saveAccountTheme to redis error: {}", e.getMessage());
		}
		
		saveAccountThemeRemote(username, themeId);
	}
	
	/**
	 * Runs the remote save on the pool, passing username and theme id as positional strings to the
	 * callback.
	 */
	private void saveAccountThemeRemote(String usernameObj, String themeIdObj) {
		runThread(new ICallback() {

			@Override
			public void callback(String... objects) {
				try {
					// Index 0 is the username and index 1 the theme id, matching the argument
					// order given to `runThread`. `String.valueOf` turns a null argument into the
					// text `null`.
					String username = String.valueOf(objects[0]);
					String themeId = String.valueOf(objects[1]);
					authnAccountSettingRemote.saveAccountTheme(username, themeId);
				} catch(Exception e) {
					log.error("saveAccountTheme to remote error: {}", e.getMessage());
				}
			}
			
		}, usernameObj, themeIdObj);
	}
	
	/**
	 * Returns menu-group id to its shortcut list. On a cache miss with no usable remote data, the
	 * empty object `{}` is cached, and as `{}` is not blank later loads return an empty map
	 * without asking the remote again.
	 */
	public Map<String, List<Shortcut>> loadAccountMenuGroupShortcuts(String username) {
		JSONObject jsonMenuGroupShortcuts = new JSONObject();

		String redisKey = getRedisKey(ACCOUNT_SHORTCUTS_REDIS_KEY_PREFIX, username);

		String jsonStringMenuGroupShortcuts = RedisUtils.redisTemplate(accountSettingRedisTemplate).getValue(redisKey);

		if(StringUtils.isBlank(jsonStringMenuGroupShortcuts)) {
			JSONObject jsonObject = authnAccountSettingRemote.loadAccountShortcuts(username);

			if(jsonObject == null) {
				jsonMenuGroupShortcuts = new JSONObject();
			} else {
				if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						jsonMenuGroupShortcuts = data.getJSONObject("settingData");
					}
				}
			}

			// The value cached is the remote `settingData` object itself, keyed by menu-group id
			// with a shortcut array under each key.
			jsonStringMenuGroupShortcuts = jsonMenuGroupShortcuts.toJSONString();

			RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringMenuGroupShortcuts);

		} else {

			// A cache hit is parsed straight from the stored JSON text; the remote is not called.
			jsonMenuGroupShortcuts = JSONObject.parseObject(jsonStringMenuGroupShortcuts);

		}

		log.debug("loadAccountMenuGroupShortcuts, username {}, jsonMenuGroupShortcuts is {}", username, jsonMenuGroupShortcuts.toJSONString());

		Map<String, List<Shortcut>> accountMenuGroupShortcuts = new LinkedHashMap<>();

		// A LinkedHashMap keeps the groups in the order their keys come from the parsed JSON
		// object.
		for(String menuGroupId : jsonMenuGroupShortcuts.keySet()) {
			JSONArray jsonArrShortcuts = jsonMenuGroupShortcuts.getJSONArray(menuGroupId);
			List<Shortcut> listShortcuts = jsonArrShortcuts.toJavaList(Shortcut.class);
			accountMenuGroupShortcuts.put(menuGroupId, listShortcuts);
		}
		return accountMenuGroupShortcuts;
	}
	
	/**
	 * Handles each menu group on its own: merges the new shortcuts into that group's stored list,
	 * rewrites the whole Redis value, then queues the remote add. A null or empty list for a group
	 * is skipped.
	 */
	public void addAccountMenuGroupShortcuts(String username, Map<String, List<Shortcut>> menuGroupShortcuts) {
		
		for(String menuGroupId : menuGroupShortcuts.keySet()) {
			
			List<Shortcut> addShortcuts = menuGroupShortcuts.get(menuGroupId);
			// Skipped groups change neither Redis nor the remote.
			if(addShortcuts == null || addShortcuts.isEmpty()) {
				continue;
			}
			
			try {
				JSONObject jsonMenuGroupShortcuts = new JSONObject();
				
				// The merge base is read from the remote on every group, not from Redis, so the
				// Redis value is rebuilt from the remote state plus this group's change.
				JSONObject jsonObject = authnAccountSettingRemote.loadAccountShortcuts(username);
		    	if(jsonObject == null) {
		    		jsonMenuGroupShortcuts = new JSONObject();
		    	} else {
		    		if(jsonObject.getIntValue("code") == 0) {
						JSONObject data = jsonObject.getJSONObject("data");
						if(data.containsKey("settingData")) {
							jsonMenuGroupShortcuts = data.getJSONObject("settingData");
						}
					}
		    	}
		    	
		    	Map<String,Shortcut> mapShortcut = new LinkedHashMap<>();
		    	List<Shortcut> listShortcuts = new ArrayList<>();
		    	// Shortcuts already in the group are indexed by menu id so duplicates among the
		    	// additions can be detected.
		    	if(jsonMenuGroupShortcuts.containsKey(menuGroupId)) {
		    		JSONArray jsonArrShortcuts = jsonMenuGroupShortcuts.getJSONArray(menuGroupId);
					listShortcuts = jsonArrShortcuts.toJavaList(Shortcut.class);
					for(Shortcut shortcut : listShortcuts) {
						mapShortcut.put(shortcut.getMenuId(), shortcut);
					}
		    	}
		    	
		    	// A shortcut whose menu id already exists is dropped, so the existing entry and
		    	// its order stay as they were.
		    	for(Shortcut shortcut : addShortcuts) {
		    		if(!mapShortcut.containsKey(shortcut.getMenuId())) {
		    			// A new shortcut without an order sorts after all numbered ones, e.g.
		    			// stored orders 1 and 2 plus one new shortcut give 1, 2, MAX_VALUE before
		    			// renumbering.
		    			if(shortcut.getOrder() == null) {
		    				shortcut.setOrder(Integer.MAX_VALUE);
		    			}
		    			listShortcuts.add(shortcut);
		    		}
		    	}
		    	
		    	// Sorts ascending by `order`; the comparator unboxes `getOrder()`, so it needs
		    	// every shortcut in the list to carry an order.
		    	listShortcuts.sort(new Comparator<Shortcut>() {
					@Override
					public int compare(Shortcut a, Shortcut b) {
						return a.getOrder() - b.getOrder();
					}
		    	});
		    	
		    	// Rewrites orders as 1..n in sorted order, closing gaps, e.g. 2, 5, MAX_VALUE
		    	// become 1, 2, 3. New shortcuts are the caller's own objects, so they carry these
		    	// renumbered orders when sent to the remote.
		    	int order = 0;
		    	for(Shortcut shortcut : listShortcuts) {
		    		order++;
		    		shortcut.setOrder(order);
		    	}

		    	// Replaces only this group's array; the other groups keep the remote values read
		    	// above.
		    	jsonMenuGroupShortcuts.put(menuGroupId, listShortcuts);
		    	
		    	String jsonStringMenuGroupShortcuts = jsonMenuGroupShortcuts.toJSONString();

				String redisKey = getRedisKey(ACCOUNT_SHORTCUTS_REDIS_KEY_PREFIX, username);

				RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringMenuGroupShortcuts);
			} catch(Exception e) {
				log.error("addAccountMenuGroupShortcuts to redis error: {}", e.getMessage());
			}
			
			// Called after the try block, so the remote add is queued even when the Redis update
			// failed.
			addAccountMenuGroupShortcutsRemote(username, menuGroupId, addShortcuts);
		}
	}
	
	/**
	 * Mirror of the add method: removes the listed menu ids from each group, renumbers the rest
	 * and rewrites the Redis value, then queues the remote delete. Only the menu id of each passed
	 * shortcut is used for matching.
	 */
	public void delAccountMenuGroupShortcuts(String username, Map<String, List<Shortcut>> menuGroupShortcuts) {
		for(String menuGroupId : menuGroupShortcuts.keySet()) {
			
			List<Shortcut> delShortcuts = menuGroupShortcuts.get(menuGroupId);
			if(delShortcuts == null || delShortcuts.isEmpty()) {
				continue;
			}
			
			try {
				JSONObject jsonMenuGroupShortcuts = new JSONObject();
				
				JSONObject jsonObject = authnAccountSettingRemote.loadAccountShortcuts(username);
		    	if(jsonObject == null) {
		    		jsonMenuGroupShortcuts = new JSONObject();
		    	} else {
		    		if(jsonObject.getIntValue("code") == 0) {
						JSONObject data = jsonObject.getJSONObject("data");
						if(data.containsKey("settingData")) {
							jsonMenuGroupShortcuts = data.getJSONObject("settingData");
						}
					}
		    	}
		    	
		    	Map<String,Shortcut> mapShortcut = new LinkedHashMap<>();
		    	List<Shortcut> listShortcuts = new ArrayList<>();
		    	if(jsonMenuGroupShortcuts.containsKey(menuGroupId)) {
		    		JSONArray jsonArrShortcuts = jsonMenuGroupShortcuts.getJSONArray(menuGroupId);
					listShortcuts = jsonArrShortcuts.toJavaList(Shortcut.class);
					for(Shortcut shortcut : listShortcuts) {
						mapShortcut.put(shortcut.getMenuId(), shortcut);
					}
		    	}
		    	
		    	for(Shortcut shortcut : delShortcuts) {
		    		// Menu ids not stored in the group are ignored.
		    		if(mapShortcut.containsKey(shortcut.getMenuId())) {
		    			mapShortcut.remove(shortcut.getMenuId());
		    		}
		    	}
		    	
		    	// The survivors keep their stored relative order through the sort below, e.g.
		    	// orders 1, 2, 3 with 2 removed become 1, 3 and then 1, 2.
		    	listShortcuts = new ArrayList<>(mapShortcut.values());
		    	
		    	listShortcuts.sort(new Comparator<Shortcut>() {
					@Override
					public int compare(Shortcut a, Shortcut b) {
						return a.getOrder() - b.getOrder();
					}
		    	});
		    	
		    	int order = 0;
		    	for(Shortcut shortcut : listShortcuts) {
		    		order++;
		    		shortcut.setOrder(order);
		    	}

		    	// A group absent from the remote data is still written, as an empty array.
		    	jsonMenuGroupShortcuts.put(menuGroupId, listShortcuts);
		    	
		    	String jsonStringMenuGroupShortcuts = jsonMenuGroupShortcuts.toJSONString();

				String redisKey = getRedisKey(ACCOUNT_SHORTCUTS_REDIS_KEY_PREFIX, username);

				RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringMenuGroupShortcuts);
			} catch(Exception e) {
				log.error("delAccountMenuGroupShortcuts to redis error: {}", e.getMessage());
			}

			delAccountMenuGroupShortcutsRemote(username, menuGroupId, delShortcuts);
		}
	}
	
	/**
	 * The shortcut list is turned into JSON text before queuing because the callback only takes
	 * strings, then parsed back into Shortcut objects on the pool thread. Later changes to the
	 * caller's objects do not reach the remote call.
	 */
	private void addAccountMenuGroupShortcutsRemote(String usernameObj, String menuGroupIdObj, List<Shortcut> addShortcutsObj) {
		JSONArray addShortcutsJSONArr = new JSONArray();
		addShortcutsJSONArr.addAll(addShortcutsObj);
		String addShortcutsObjString = addShortcutsJSONArr.toJSONString();
		runThread(new ICallback() {

			@Override
			public void callback(String... objects) {
				try {
					String username = String.valueOf(objects[0]);
					String menuGroupId = String.valueOf(objects[1]);
					List<Shortcut> addShortcuts = JSONArray.parseArray(String.valueOf(objects[2])).toJavaList(Shortcut.class);
					authnAccountSettingRemote.addAccountShortcuts(username, menuGroupId, addShortcuts);
				} catch(Exception e) {
					log.error("addAccountShortcuts to remote error: {}", e.getMessage());
				}
			}
			
		}, usernameObj, menuGroupIdObj, addShortcutsObjString);
	}
	
	/**
	 * Same string round trip as the add helper, for the delete call; index 2 carries the shortcut
	 * array.
	 */
	private void delAccountMenuGroupShortcutsRemote(String usernameObj, String menuGroupIdObj, List<Shortcut> delShortcutsObj) {
		JSONArray delShortcutsJSONArr = new JSONArray();
		delShortcutsJSONArr.addAll(delShortcutsObj);
		String delShortcutsObjString = delShortcutsJSONArr.toJSONString();
		runThread(new ICallback() {

			@Override
			public void callback(String... objects) {
				try {
					String username = String.valueOf(objects[0]);
					String menuGroupId = String.valueOf(objects[1]);
					List<Shortcut> delShortcuts = JSONArray.parseArray(String.valueOf(objects[2])).toJavaList(Shortcut.class);
					authnAccountSettingRemote.delAccountShortcuts(username, menuGroupId, delShortcuts);
				} catch(Exception e) {
					log.error("delAccountShortcuts to remote error: {}", e.getMessage());
				}
			}
			
		}, usernameObj, menuGroupIdObj, delShortcutsObjString);
	}
	
	/**
	 * Returns category to its settings list, using the same read-through and caching as the
	 * shortcut load, including caching `{}` when the remote has nothing.
	 */
	public Map<String, List<Setting>> loadAccountSettings(String username) {
		String redisKey = getRedisKey(ACCOUNT_SETTINGS_REDIS_KEY_PREFIX, username);
    	String jsonStringSettings = RedisUtils.redisTemplate(accountSettingRedisTemplate).getValue(redisKey);
    	
    	JSONObject jsonSettings = new JSONObject();
    	if(StringUtils.isBlank(jsonStringSettings)) {
    		JSONObject jsonObject = authnAccountSettingRemote.loadAccountSettings(username);
	    	if(jsonObject == null) {
	    		jsonSettings = new JSONObject();
	    	} else {
	    		if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						jsonSettings = data.getJSONObject("settingData");
					}
				}
	    	}
	    	
	    	// Caching even an empty object stops repeated remote calls for accounts with no
	    	// settings.
	    	jsonStringSettings = jsonSettings.toJSONString();
	    	
    		RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringSettings);
    	} else {
    		
    		jsonSettings = JSONObject.parseObject(jsonStringSettings);
    		
    	}
    	
    	log.debug("loadAccountSettings, username {}, jsonSettings is {}", username, jsonSettings.toJSONString());
    	
    	//解析
    	Map<String, List<Setting>> accountSettings = new LinkedHashMap<>();
    	
    	for(String settingCategory : jsonSettings.keySet()) {
			JSONArray jsonArrSettings = jsonSettings.getJSONArray(settingCategory);
			List<Setting> listSettings = jsonArrSettings.toJavaList(Setting.class);
			accountSettings.put(settingCategory, listSettings);
    	}
    	
    	return accountSettings;
	}

    /**
     * Replaces the whole list stored for one category; other categories are kept from the remote
     * copy. A null or empty list returns at once, so neither Redis nor the remote changes.
     */
    public void saveAccountSettings(String username, String settingCategory, List<Setting> settings) {
    	if(settings == null || settings.isEmpty()) {
    		return;
    	}
    	
    	try {
    		JSONObject jsonSettings = new JSONObject();
    		JSONObject jsonObject = authnAccountSettingRemote.loadAccountSettings(username);
	    	if(jsonObject == null) {
	    		jsonSettings = new JSONObject();
	    	} else {
	    		if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						jsonSettings = data.getJSONObject("settingData");
					}
				}
	    	}
    		
    		// The check before removing is not needed for the result, because `put` on the next
    		// line replaces any existing value anyway.
    		if(jsonSettings.containsKey(settingCategory)) {
    			jsonSettings.remove(settingCategory);
    		}
    		jsonSettings.put(settingCategory, settings);
    		
    		String jsonStringSettings = jsonSettings.toJSONString();
        	
        	String redisKey = getRedisKey(ACCOUNT_SETTINGS_REDIS_KEY_PREFIX, username);
        	RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringSettings);
    	} catch(Exception e) {
			log.error("saveAccountSettings to redis error: {}", e.getMessage());
		}
    	
        // Runs whether or not the Redis write succeeded.
        saveAccountSettingsRemote(username, settingCategory, settings);
	}
    
    /**
     * Sends only the saved category and its list, serialized to JSON text for the pool thread and
     * parsed back into Setting objects there.
     */
    private void saveAccountSettingsRemote(String usernameObj, String settingCategoryObj, List<Setting> settingsObj) {
    	JSONArray settingsJSONArr = new JSONArray();
		settingsJSONArr.addAll(settingsObj);
		String settingsObjString = settingsJSONArr.toJSONString();
		runThread(new ICallback() {

			@Override
			public void callback(String... objects) {
				try {
					String username = String.valueOf(objects[0]);
					String settingCategory = String.valueOf(objects[1]);
					List<Setting> settings = JSONArray.parseArray(String.valueOf(objects[2])).toJavaList(Setting.class);
					authnAccountSettingRemote.saveAccountSettings(username, settingCategory, settings);
				} catch(Exception e) {
					log.error("saveAccountSettings to remote error: {}", e.getMessage());
				}
			}
			
		}, usernameObj, settingCategoryObj, settingsObjString);
    }
    
    /**
     * Returns the `links` array of the stored object as RecentUsed entries, or an empty list when
     * the key is absent; loading and caching follow the same read-through as the other loads.
     */
    public List<RecentUsed> loadAccountRecentUsed(String username) {
    	String redisKey = getRedisKey(ACCOUNT_RECENT_USED_REDIS_KEY_PREFIX, username);
    	String jsonStringSettings = RedisUtils.redisTemplate(accountSettingRedisTemplate).getValue(redisKey);
    	
    	JSONObject jsonSettings = new JSONObject();
    	if(StringUtils.isBlank(jsonStringSettings)) {
    		JSONObject jsonObject = authnAccountSettingRemote.loadAccountRecentUsed(username);
	    	if(jsonObject == null) {
	    		jsonSettings = new JSONObject();
	    	} else {
	    		if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						jsonSettings = data.getJSONObject("settingData");
					}
				}
	    	}
	    	
	    	jsonStringSettings = jsonSettings.toJSONString();
	    	
    		RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringSettings);
    	} else {
    		
    		jsonSettings = JSONObject.parseObject(jsonStringSettings);
    		
    	}
    	
    	log.debug("loadAccountRecentUsed, username {}, jsonSettings is {}", username, jsonSettings.toJSONString());
    	
    	//解析
    	List<RecentUsed> accountRecentUsed = new ArrayList<>();
    	
    	if(jsonSettings.containsKey("links")) {
    		accountRecentUsed = jsonSettings.getJSONArray("links").toJavaList(RecentUsed.class);
    	}
    	
    	return accountRecentUsed;
    }

    /**
     * Stamps the entry with the current time, merges it into the remote's `links` by menu id,
     * keeps the newest 10 by timestamp, and rewrites the Redis value. A null entry is ignored.
     */
    public void saveAccountRecentUsed(String username, RecentUsed recentUsed) {
    	if(recentUsed == null) {
    		return;
    	}
    	// The caller's object is changed in place, and the remote call later receives this same
    	// timestamp.
    	recentUsed.setTimestampInMills(System.currentTimeMillis());
    	
    	try {
    		JSONObject jsonSettings = new JSONObject();
    		JSONObject jsonObject = authnAccountSettingRemote.loadAccountRecentUsed(username);
	    	if(jsonObject == null) {
	    		jsonSettings = new JSONObject();
	    	} else {
	    		if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						jsonSettings = data.getJSONObject("settingData");
					}
				}
	    	}
    		
    		List<RecentUsed> links = new ArrayList<>();
    		Map<String,RecentUsed> mapRecentUsed = new LinkedHashMap<>();
    		if(jsonSettings.containsKey("links")) {
    			links = jsonSettings.getJSONArray("links").toJavaList(RecentUsed.class);
    			for(RecentUsed link : links) {
    				mapRecentUsed.put(link.getMenuId(), link);
    			}
    		}
    		
    		// An existing link with the same menu id is replaced, so reopening a menu moves it to
    		// the front instead of adding a duplicate.
    		mapRecentUsed.put(recentUsed.getMenuId(), recentUsed);
    		
    		links = new ArrayList<>(mapRecentUsed.values());
    		
    		// Sorted newest first; any link position kept by the LinkedHashMap does not matter
    		// after this.
    		links.sort(new Comparator<RecentUsed>() {
    			@Override
    			public int compare(RecentUsed a, RecentUsed b) {
    				return Long.compare(b.getTimestampInMills(), a.getTimestampInMills());
    			}
    		});
    		
    		// With 10 stored links and a new menu id there are 11, and the oldest one is dropped;
    		// the sublist is copied into a new list before it is stored.
    		if(links.size() > 10) {
    			links = new ArrayList<>(links.subList(0, 10));
    		}
    		
    		jsonSettings.put("links", links);
    		
    		String jsonStringSettings = jsonSettings.toJSONString();
        	
        	String redisKey = getRedisKey(ACCOUNT_RECENT_USED_REDIS_KEY_PREFIX, username);
        	RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringSettings);
    	} catch(Exception e) {
			log.error("saveAccountRecentUsed to redis error: {}", e.getMessage());
		}
    	
        saveAccountRecentUsedRemote(username, recentUsed);
	}
    
    /**
     * Sends only the new entry, serialized with its timestamp, to the remote.
     */
    private void saveAccountRecentUsedRemote(String usernameObj, RecentUsed recentUsedObj) {
    	String recentUsedObjString = JSONObject.toJSONString(recentUsedObj);
		runThread(new ICallback() {

			@Override
			public void callback(String... objects) {
				try {
					String username = String.valueOf(objects[0]);
					RecentUsed recentUsed = JSONObject.parseObject(String.valueOf(objects[1])).toJavaObject(RecentUsed.class);
					authnAccountSettingRemote.saveAccountRecentUsed(username, recentUsed);
				} catch(Exception e) {
					log.error("saveAccountRecentUsed to remote error: {}", e.getMessage());
				}
			}
			
		}, usernameObj, recentUsedObjString);
    }
    
    /**
     * Same as `loadAccountRecentUsed`, reading the `keywords` array instead of `links`.
     */
    public List<RecentKeyword> loadAccountRecentKeyword(String username) {
    	String redisKey = getRedisKey(ACCOUNT_RECENT_KEYWORD_REDIS_KEY_PREFIX, username);
    	String jsonStringSettings = RedisUtils.redisTemplate(accountSettingRedisTemplate).getValue(redisKey);
    	
    	JSONObject jsonSettings = new JSONObject();
    	if(StringUtils.isBlank(jsonStringSettings)) {
    		JSONObject jsonObject = authnAccountSettingRemote.loadAccountRecentKeyword(username);
	    	if(jsonObject == null) {
	    		jsonSettings = new JSONObject();
	    	} else {
	    		if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						jsonSettings = data.getJSONObject("settingData");
					}
				}
	    	}
	    	
	    	jsonStringSettings = jsonSettings.toJSONString();
	    	
    		RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringSettings);
    	} else {
    		
    		jsonSettings = JSONObject.parseObject(jsonStringSettings);
    		
    	}
    	
    	log.debug("loadAccountRecentKeyword, username {}, jsonSettings is {}", username, jsonSettings.toJSONString());
    	
    	//解析
    	List<RecentKeyword> accountRecentKeyword = new ArrayList<>();
    	
    	if(jsonSettings.containsKey("keywords")) {
    		accountRecentKeyword = jsonSettings.getJSONArray("keywords").toJavaList(RecentKeyword.class);
    	}
    	
    	return accountRecentKeyword;
    }

	/**
	 * Same merge as `saveAccountRecentUsed`, keyed by keyword text: a repeated keyword replaces
	 * the old entry with the new timestamp, the list is sorted newest first and capped at 10.
	 */
	public void saveAccountRecentKeyword(String username, RecentKeyword recentKeyword) {
    	if(recentKeyword == null) {
    		return;
    	}
    	recentKeyword.setTimestampInMills(System.currentTimeMillis());
    	
    	try {
    		JSONObject jsonSettings = new JSONObject();
    		JSONObject jsonObject = authnAccountSettingRemote.loadAccountRecentKeyword(username);
	    	if(jsonObject == null) {
	    		jsonSettings = new JSONObject();
	    	} else {
	    		if(jsonObject.getIntValue("code") == 0) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.containsKey("settingData")) {
						jsonSettings = data.getJSONObject("settingData");
					}
				}
	    	}
    		
    		List<RecentKeyword> keywords = new ArrayList<>();
    		Map<String,RecentKeyword> mapRecentKeyword = new LinkedHashMap<>();
    		if(jsonSettings.containsKey("keywords")) {
    			keywords = jsonSettings.getJSONArray("keywords").toJavaList(RecentKeyword.class);
    			for(RecentKeyword keyword : keywords) {
    				mapRecentKeyword.put(keyword.getKeyword(), keyword);
    			}
    		}
    		
    		// Keyword matching is exact map-key equality, so text that differs in case or spacing
    		// counts as a different keyword.
    		mapRecentKeyword.put(recentKeyword.getKeyword(), recentKeyword);
    		
    		keywords = new ArrayList<>(mapRecentKeyword.values());
    		
    		keywords.sort(new Comparator<RecentKeyword>() {
    			@Override
    			public int compare(RecentKeyword a, RecentKeyword b) {
    				return Long.compare(b.getTimestampInMills(), a.getTimestampInMills());
    			}
    		});
    		
    		if(keywords.size() > 10) {
    			keywords = new ArrayList<>(keywords.subList(0, 10));
    		}
    		
    		jsonSettings.put("keywords", keywords);
    		
    		String jsonStringSettings = jsonSettings.toJSONString();
        	
        	String redisKey = getRedisKey(ACCOUNT_RECENT_KEYWORD_REDIS_KEY_PREFIX, username);
        	RedisUtils.redisTemplate(accountSettingRedisTemplate).setValue(redisKey, null, jsonStringSettings);
    	} catch(Exception e) {
			log.error("saveAccountRecentKeyword to redis error: {}", e.getMessage());
		}
    	
        saveAccountRecentKeywordRemote(username, recentKeyword);
	}
	
	/**
	 * Serializes the keyword entry to JSON text and rebuilds it as a RecentKeyword on the pool
	 * thread before the remote save.
	 */
	private void saveAccountRecentKeywordRemote(String usernameObj, RecentKeyword recentKeywordObj) {
    	String recentKeywordObjString = JSONObject.toJSONString(recentKeywordObj);
		runThread(new ICallback() {

			@Override
			public void callback(String... objects) {
				try {
					String username = String.valueOf(objects[0]);
					RecentKeyword recentKeyword = JSONObject.parseObject(String.valueOf(objects[1])).toJavaObject(RecentKeyword.class);
					authnAccountSettingRemote.saveAccountRecentKeyword(username, recentKeyword);
				} catch(Exception e) {
					log.error("saveAccountRecentKeyword to remote error: {}", e.getMessage());
				}
			}
			
		}, usernameObj, recentKeywordObjString);
    }
	
	/**
	 * Receives the arguments passed to `runThread` as positional strings; each caller reads them
	 * back by index in the same order it passed them.
	 */
	public interface ICallback {
		void callback(String...objects);
	}
	
	/**
	 * Shared by every instance; `newFixedThreadPool` runs at most 100 tasks at once and queues the
	 * rest on an unbounded queue.
	 */
	static ExecutorService es = Executors.newFixedThreadPool(100);
	
	/**
	 * Queues the callback on the pool and returns at once, so callers never see the remote result.
	 * The Thread object is only a Runnable here: the executor calls its `run` on a pool thread and
	 * never starts it as a thread of its own.
	 */
	private void runThread(final ICallback callback, final String...objects) {
		Thread t = new Thread() {
			
			@Override 
			public void run() {
				try {
					callback.callback(objects);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
		};
		// Each remote helper already catches and logs its own exceptions, so the catch around the
		// callback only sees errors thrown outside those blocks.
		es.execute(t);
	}
	
}
