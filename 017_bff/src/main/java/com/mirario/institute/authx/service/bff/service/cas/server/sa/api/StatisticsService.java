/*
 * Collects dashboard counts from the abnormal-authentication, authentication and service-access
 * log services into one StatisticsQueryResponse. Each count runs in its own try block, so a
 * failing call leaves only that figure at its zero default while the others are still filled. The
 * abnormal count covers today and the two days before it, and every other count covers today only.
 */
package com.mirario.institute.authx.service.bff.service.cas.server.sa.api;

import com.mirario.institute.authx.service.bff.vo.response.cas.server.sa.api.StatisticsQueryResponse;
import com.mirario.institute.authx.service.bff.vo.response.data.cas.server.sa.api.StatisticsQueryResponseData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StatisticsService {
    private final static Logger log = LoggerFactory.getLogger(StatisticsService.class);

    @Autowired
    private AbnormalAuthnLogService abnormalAuthnLogService;

    @Autowired
    private AuthenticationLogService authenticationLogService;

    @Autowired
    private ServiceAccessLogService serviceAccessLogService;

    public StatisticsQueryResponse statistics() {
        // Zero defaults stand for any count whose call throws.
        long abnormalNumber = 0L;
        long authenticationTime = 0L;
        long authenticationNumber = 0L;
        long authenticationPc = 0L;
        long authenticationMobile = 0L;
        long serviceAccessLogTotal = 0L;
        long authenticationOnlinePC = 0L;
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar todayCal = Calendar.getInstance();
        String todayDate = sdf.format(todayCal.getTime());
        try{
            Calendar beginCal = Calendar.getInstance();
            // Moving back two days makes the abnormal window three calendar days, inclusive of
            // today.
            beginCal.add(Calendar.DATE, -1 * 2);
            String beginDate = sdf.format(beginCal.getTime());
            abnormalNumber = abnormalAuthnLogService.countAbnormalAuthnLog(beginDate,todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            authenticationTime = authenticationLogService.countAuthenticationLog(todayDate,todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            authenticationNumber = authenticationLogService.countAuthenticationLogPerAccount(todayDate,todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            authenticationPc = authenticationLogService.countAuthenticationLogOfPC(todayDate,todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            authenticationMobile = authenticationLogService.countAuthenticationLogOfMobile(todayDate,todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // countServiceAccessLog already returns 0 for a non-zero reply code, so a 0 here can
            // mean either no accesses or a failed reply.
            serviceAccessLogTotal = serviceAccessLogService.countServiceAccessLog(todayDate,todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            authenticationOnlinePC = authenticationLogService.countAuthenticationLogOfOnlinePC(todayDate,todayDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The constructor takes the counts by position, so this argument order must match the
        // parameter order of StatisticsQueryResponseData.
        StatisticsQueryResponseData statisticsQueryResponseData = new StatisticsQueryResponseData(abnormalNumber, authenticationTime, authenticationNumber, authenticationPc, authenticationMobile, serviceAccessLogTotal, authenticationOnlinePC);
        log.debug(statisticsQueryResponseData.toString());
        StatisticsQueryResponse statisticsQueryResponse = new StatisticsQueryResponse(statisticsQueryResponseData);
        return statisticsQueryResponse;
    }

}
