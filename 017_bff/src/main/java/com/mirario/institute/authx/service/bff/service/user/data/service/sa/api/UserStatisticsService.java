/*
 * Builds small statistics maps: totals of users and accounts, and counts filtered by year, gender
 * or identity type. Where a caller-supplied total is given, each count also gets its share of that
 * total as a percentage. Counts come from the user service, the account service or, for the
 * account total, straight from the account Feign client. Every method returns a fresh HashMap
 * under fixed key names.
 */
package com.mirario.institute.authx.service.bff.service.user.data.service.sa.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.authx.service.bff.base.utils.MapBeanUtils;
import com.mirario.institute.authx.service.bff.remote.user.data.service.sa.api.account.account.AccountRemoteFeignClient;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.account.AccountService;
import com.mirario.institute.authx.service.bff.service.user.data.service.sa.api.user.UserService;
import com.mirario.institute.authx.service.bff.vo.request.user.data.service.sa.api.UserStatisticsQueryRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class UserStatisticsService {

    @Autowired
    private UserService userService;

    @Autowired
    private AccountService accountService;

    @Autowired
    private AccountRemoteFeignClient accountRemoteFeignClient;

    public Map<String,Object> statisticsUserNumber() {
        Map<String,Object> stat = new HashMap<String,Object>();

        Integer userNumber = userService.totalCount(new HashMap<String,Object>());

        stat.put("userNumber", userNumber);

        return stat;
    }

    public Map<String,Object> statisticsUserNumberByNoHasAccount() {
        Map<String,Object> stat = new HashMap<String,Object>();
        Map<String,Object> mapBean = new HashMap<>();
        // The "isNoAccount" flag with value "1" is the only filter passed, so the count covers
        // only the users that the user service selects by that flag.
        mapBean.put("isNoAccount", "1");

        Integer noHasAccountNumber = userService.totalCount(mapBean);

        stat.put("noHasAccountNumber", noHasAccountNumber);

        return stat;
    }

    public Map<String,Object> statisticsAccountNumber() {
        Map<String,Object> stat = new HashMap<String,Object>();

        JSONObject accountJsonObject = this.accountRemoteFeignClient.totalCount(new HashMap<String,Object>());

        // The value is read from the "totalCount" field of the remote JSON reply. If the field is
        // absent, the value is null and is stored as null.
        Integer accountNumber = accountJsonObject.getInteger("totalCount");

        stat.put("accountNumber", accountNumber);

        return stat;
    }

    public Map<String,Object> statisticsAccountNumberByYear(UserStatisticsQueryRequest request) {
        // Installs an empty map on the request itself, so the reads and the count call below never
        // see a null map. As a side effect, the caller's request is changed.
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String,Object>());
        }

        // The total to divide by is supplied by the caller in the map rather than counted here.
        Integer accountNumber = MapBeanUtils.getInteger(request.getMapBean(), "accountNumber");
        String year = MapBeanUtils.getString(request.getMapBean(), "year");

        Map<String,Object> stat = new HashMap<String,Object>();

        // The whole map is passed to the account service as the filter, including the
        // "accountNumber" and "year" entries.
        Integer number = accountService.statAccountCount(request.getMapBean());

        Double ratio = 0D;
        try {
            // The count is divided by the total, rounded half-up to four places and multiplied by
            // 100. For example, 37 and 120 give 0.3083 after rounding, which becomes about 30.83.
            // A null total fails on unboxing, and a zero total gives an infinite or NaN value that
            // BigDecimal rejects. Both failures are swallowed, which leaves the ratio at 0.
            ratio = new BigDecimal((float)number/accountNumber).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue()*100;
        } catch (Exception exception) {

        }

        stat.put("year", year);
        stat.put("number", number);
        stat.put("ratio", ratio);

        return stat;
    }

    public Map<String,Object> statisticsUserNumberByYear(UserStatisticsQueryRequest request) {
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String,Object>());
        }

        Integer userNumber = MapBeanUtils.getInteger(request.getMapBean(), "userNumber");
        String year = MapBeanUtils.getString(request.getMapBean(), "year");

        Map<String,Object> stat = new HashMap<String,Object>();

        // Here the count comes from the user service, again using the full map as the filter, with
        // its "userNumber" and "year" entries included.
        Integer number = userService.totalCount(request.getMapBean());

        Double ratio = 0D;
        try {
            ratio = new BigDecimal((float)number/userNumber).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue()*100;
        } catch (Exception exception) {

        }

        stat.put("year", year);
        stat.put("number", number);
        stat.put("ratio", ratio);

        return stat;
    }

    public Map<String,Object> statisticsUserNumberByGender(UserStatisticsQueryRequest request) {
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String,Object>());
        }

        Integer userNumber = MapBeanUtils.getInteger(request.getMapBean(), "userNumber");
        String genderId = MapBeanUtils.getString(request.getMapBean(), "genderId");

        Map<String,Object> stat = new HashMap<String,Object>();

        // The gender filter reaches the user service only through the request map. The genderId is
        // read here just to echo it in the result.
        Integer number = userService.totalCount(request.getMapBean());

        Double ratio = 0D;
        try {
            ratio = new BigDecimal((float)number/userNumber).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue()*100;
        } catch (Exception exception) {

        }

        stat.put("genderId", genderId);
        stat.put("number", number);
        stat.put("ratio", ratio);

        return stat;
    }

    public Map<String,Object> statisticsAccountNumberByIdentityType(UserStatisticsQueryRequest request) {
        if (request.getMapBean() == null) {
            request.setMapBean(new HashMap<String,Object>());
        }

        Integer accountNumber = MapBeanUtils.getInteger(request.getMapBean(), "accountNumber");

        Map<String,Object> stat = new HashMap<String,Object>();

        // These counts ignore the request's filters because a fresh empty map is sent. Only
        // accountNumber is taken from the request.
        Map<String, List> stats = accountService.statAccountByIdentityType(new HashMap<String,Object>());
        List<String> xAsia = stats.get("xAsia");
        List<Integer> yAsia = stats.get("yAsia");

        Map<String,Map> accountNumberByIdentityType = new HashMap<String,Map>();

        // xAsia and yAsia are read as parallel lists, so the label at index i matches the count at
        // the same index. A repeated label overwrites its earlier entry.
        for(int i = 0; i < xAsia.size(); i++) {
            Map<String,Object> identityTypeInfo = new HashMap<String,Object>();
            String identityType = xAsia.get(i);
            Integer number = yAsia.get(i);
            Double ratio = 0D;
            try {
                ratio = new BigDecimal((float)number/accountNumber).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue()*100;
            } catch (Exception exception) {

            }

            identityTypeInfo.put("number", number);
            identityTypeInfo.put("ratio", ratio);

            accountNumberByIdentityType.put(identityType, identityTypeInfo);
        }

        stat.put("accountNumberByIdentityType", accountNumberByIdentityType);

        return stat;
    }

}
