/*
 * Manages configuration entries and rejects any insert or update whose config key is already held
 * by another entry. saveByCategoryCode syncs a whole category. It maps the stored entries by key,
 * updates or inserts each incoming one through the checked insert and update, then deletes the
 * stored keys that were not sent. Entries marked not editable are skipped throughout.
 */
package com.mirario.institute.admin.center.management.domain.service;

import com.mirario.institute.admin.center.common.entity.EntityUtils;
import com.mirario.institute.admin.center.common.service.ABaseService;
import com.mirario.institute.admin.center.management.domain.entity.Config;
import com.mirario.institute.admin.center.management.domain.repo.ConfigRepository;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigService extends ABaseService<Config, ConfigRepository> {

	@Autowired
	private ConfigRepository configRepository;

	@Override
	public ConfigRepository getRepo() {
		return configRepository;
	}
	
	/**
	 * 检查配置项键是否已存在
	 * 
	 * @return true=存在<br>false=不存在
	 */
	public boolean existConfigKey(String configKey, String id) {
		Config entity = configRepository.selectByConfigKey(configKey);

		if (entity != null) {
			if (id != null) {
				// The same id means the match is the entry itself. If key k belongs to id "a",
				// then (k,"a") gives false and (k,"b") gives true.
				return !entity.getId().equals(id);
			}

			return true;
		}

		return false;
	}

	@Override
	public Config insert(Config entity) {
		// Passing null as the id means any stored entry with this key blocks the insert, even one
		// in another category.
		if (existConfigKey(entity.getConfigKey(), null)) {
			throw new RuntimeException("代码已存在，无法新增");
		}

		return super.insert(entity);
	}

	@Override
	public Config update(Config entity) {
		if (existConfigKey(entity.getConfigKey(), entity.getId())) {
			throw new RuntimeException("代码已存在，无法更新");
		}

		return super.update(entity);
	}

	public List<Config> selectByCategoryCode(String categoryCode) {
		Map<String, Object> mapBean = new HashMap<>();
		// No sort is passed, so the result order is left to the repository.
		LinkedHashMap<String, String> orderBy = null;
		mapBean.put("deleted", false);
		mapBean.put("categoryCode", categoryCode);

		// dao查询数据
		List<Config> configs = this.configRepository.selectList(mapBean, orderBy);

		return configs;
	}

	/**
	 * A RuntimeException from insert or update rolls the whole sync back.
	 */
	@Transactional
	public void saveByCategoryCode(String categoryCode, String categoryName, List<Config> configs) {
		List<Config> existConfigs=this.selectByCategoryCode(categoryCode);
		
		Map<String, Config> existConfigMap = new HashMap<>();
		
		for(Config config : existConfigs) {
			existConfigMap.put(config.getConfigKey(), config);
		}
		
		for(Config config : configs) {
			config.setCategoryCode(categoryCode);
			config.setCategoryName(categoryName);
			
			// Example: stored entries are A, B (editable) and C (not editable), and the input is A
			// and D. Then A is updated, D is inserted, B is deleted and C is kept.
			if(existConfigMap.containsKey(config.getConfigKey())) {
				Config tmp=existConfigMap.get(config.getConfigKey());
				
				// A non-editable match stays in the map, so the delete loop below also skips it.
				if(!tmp.getEditable()) {
					// 不可编辑，跳过
					continue;
				}
				
				config=EntityUtils.merge(tmp, config);
				
				config.setEditable(true);
				
				this.update(config);
				
				// Removing the key keeps the entry out of the delete pass. If configs repeats a
				// key, the second copy goes to insert and throws.
				existConfigMap.remove(config.getConfigKey());
			} else {
				config.setEditable(true);
				
				this.insert(config);
			}
		}
		
		// Only stored keys missing from the input remain here.
		for(Config config : existConfigMap.values()) {
			if(!config.getEditable()) {
				// 不可编辑，跳过
				continue;
			}
			
			this.deleteById(config.getId());
		}
	}
	
	public Config selectByCategoryKey(String categoryCode, String configKey) {
		return this.configRepository.selectByCategoryKey(categoryCode, configKey);
	}

	

}
