/*
 * Pulls the full list of open APIs from the SMP side and copies it into DCB on a timer. The
 * scheduled entry point delegates to a private method that queries SMP and reads the response's
 * "data" array. That method converts each entry into an SMP API detail record and sends all of
 * them to DCB in one batch request.
 */
package com.mirario.institute.developer.center.bff.third.party.ability.smp.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.entity.SmpApiDetail;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.SmpApplicationRemoteClient;
import com.mirario.institute.developer.center.bff.remote.dev.sa.smp.domain.feign.request.SmpApplicationApiDetailAddRequest;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.mode.admin.SmpAdminModel;
import com.mirario.institute.developer.center.bff.third.party.ability.smp.remote.SmpOpenRemote;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * SMP 开放接口列表的拉取
 * <p>
 * 通过定时器，每3小时拉取一次。
 *
 */
public class SmpApisMapsAutoRefreshTask {
    private static final Logger log = LoggerFactory.getLogger(SmpApisMapsAutoRefreshTask.class);

    @Autowired
    private SmpOpenRemote smpOpenRemote;

    @Autowired
    private SmpApplicationRemoteClient smpApplicationRemoteClient;

    /**
     * The rate is 1000 * 60 * 60 * 3 = 10,800,000 ms, counted from the start of one run to the
     * start of the next.
     */
    @Scheduled(fixedRate = 1000 * 60 * 60 * 3)
    public void autoRefresh() {
        log.info("SmpApisMapsAutoRefreshTask.autoRefresh");
        timingGetApisMaps();
    }

    // DCB 端获取 SMP 端的开放接口列表
    private void timingGetApisMaps() {
        JSONObject jsonObject = smpOpenRemote.queryAllApi();
        // A null response or a missing "data" array ends the run quietly, and nothing is sent to
        // DCB.
        if (null == jsonObject) {
            return;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        if (null == jsonArray) {
            return;
        }
        // The array is serialized back to a string so it can be parsed as a typed list.
        List<SmpAdminModel> smpAdminModels = JSON.parseArray(jsonArray.toJSONString(), SmpAdminModel.class);
        // 构造更新到 DCB 的数据
        SmpApplicationApiDetailAddRequest request = new SmpApplicationApiDetailAddRequest();
        ArrayList<SmpApiDetail> smpApiDetails = new ArrayList<>();
        SmpApiDetail smpApiDetail;
        // An empty array still produces a request with an empty item list.
        for (SmpAdminModel smpAdminModel : smpAdminModels) {
            smpApiDetail = new SmpApiDetail();
            smpApiDetail.setApiId(smpAdminModel.getId());
            // The SMP id is used both as the API id and as the record id.
            smpApiDetail.setId(smpAdminModel.getId());
            smpApiDetail.setDescription(smpAdminModel.getDescription());
            smpApiDetail.setName(smpAdminModel.getName());
            smpApiDetail.setType(smpAdminModel.getType());
            smpApiDetails.add(smpApiDetail);
        }
        request.setItems(smpApiDetails);
        // The whole list goes in one call, and its result is not checked.
        smpApplicationRemoteClient.addSmpApiDetail(request);
    }
}
