/*
 * Implements the API service by handing each call straight to the repository. Only queryLatest
 * adds logic: it turns a list of coordinates into distinct version keys and concatenates the
 * latest APIs found for each key.
 */
package com.mirario.institute.poa.app.api;

import com.mirario.institute.poa.domain.api.Api;
import com.mirario.institute.poa.domain.api.ApiRepository;
import com.mirario.institute.poa.domain.apiversion.ApiVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.transaction.annotation.Transactional;

public class ApiServiceImpl implements ApiService {
    private final ApiRepository apiRepository;

    public ApiServiceImpl(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    @Override
    public List<Api> listLatestByVersion(ApiVersion.Key key) {
        return apiRepository.listLatestByVersion(key);
    }

    @Override
    public List<Api> queryLatest(List<ServiceVersionCordDto> cords) {
        // Null or empty input returns an immutable empty list and never touches the repository.
        if (CollectionUtils.isEmpty(cords)) {
            return Collections.emptyList();
        }

        // The LinkedHashSet drops coordinates that map to the same key, so each version is read
        // once, and it keeps first-seen order. For example, three cords with two distinct
        // service/version pairs cause two lookups.
        Set<ApiVersion.Key> keys = new LinkedHashSet<>();
        for (ServiceVersionCordDto cord : cords) {
            keys.add(ApiVersion.key(cord.getServiceId(), cord.getApiVersion()));
        }

        List<Api> result = new ArrayList<>(cords.size() * 5); // 不清楚一个接口版本下有多少个接口
        for (ApiVersion.Key key : keys) {
            // Goes through listLatestByVersion, so each key's results match a direct call for that
            // key.
            result.addAll(listLatestByVersion(key));
        }
        return result;
    }

    @Override
    public List<Api> listByApiVersionEditVersion(ApiVersion.Key key,
                                           Long editVersion) {
        return apiRepository.listByApiVersionEditVersion(key, editVersion);
    }

    @Transactional
    @Override
    public boolean deleteByApiVersion(ApiVersion.Key key) {
        return apiRepository.deleteByApiVersion(key);
    }
}
