/*
 * Turns a raw reply from the device and grant endpoints into a code, message and payload, with
 * code 1 meaning success. Replies holding errcode are read unencrypted; all others carry a data
 * field that is decrypted with the shared algorithm and key and parsed as JSON. An errcode of
 * -2001 also clears the shared cached token so the next call requests a new one.
 */
package com.mirario.institute.tpas.face.aiface.fresh.domain.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.face.aiface.fresh.domain.utils.Constants;
import com.mirario.institute.tpas.face.aiface.domain.utils.EncryptionFactory;

/**
 *
 * 新版人脸平台返回结果
 */
public class AifaceRetData {

    private Integer code;
    private String msg;
    private JSONObject retdata;

    public AifaceRetData(String retdata){
        // A null body becomes code -1 with a fixed message instead of an exception.
        if(retdata==null){
            this.code = -1;
            this.msg="请求失败,结果未知!";
        }else{
            JSONObject retdatajson = JSONObject.parseObject(retdata);
            // Only errcode -2001 keeps its own code; every other errcode is folded into -1 with
            // the platform's errmsg.
            if(retdatajson.containsKey("errcode")){
                if("-2001".equals(retdatajson.getString("errcode"))){
                    Constants.AIFACENEW_TOKEN = null;
                    this.code =-2001;
                    this.msg=retdatajson.getString("errmsg");
                }else{
                    this.code= -1;
                    this.msg=retdatajson.getString("errmsg");
                }
            }else{
                String retdatamingwen = EncryptionFactory.tDecryptDES(Constants.AIFACENEW_SECRETALGORITHM, Constants.AIFACENEW_SECRETKEY, retdatajson.getString("data"));
                System.out.println("AifaceRetData中解密后数据retdatamingwen = "+retdatamingwen);
                JSONObject retjson = JSONObject.parseObject(retdatamingwen);
                // retdata is set only on success, so it is null for every code other than 1, and
                // msg stays null on success.
                if(retjson.getIntValue("code")==1){
                    this.code = 1;
                    this.retdata = retjson;
                }else{
                    this.code =retjson.getIntValue("code");
                    this.msg=retjson.getString("msg");
                }
            }
        }
    }

    /**
     * Manual check that decrypts one fixed sample with the configured settings and prints the
     * parsed JSON.
     */
    public static void main(String[] args) {

        String retdatamingwen = EncryptionFactory.tDecryptDES(Constants.AIFACENEW_SECRETALGORITHM, Constants.AIFACENEW_SECRETKEY, "JvFnsR%2BsFxoAsx2DgV%2Bo5DwsGiZYbKkDgWH5UwPU42WhzpqXDL4wGTTCIxgOxXh9cj3djYZqinopOQJ8iJ8Wx52aHeAFuWlZaBz9GZ09VryyI%2BTDW%2FduzA%2FWUVjFzLPsOPhAk5P8dcWbiyf1oqoAFRSUrEeHLCnRQxAFDky4Cl18zbm3cfJvNY15NsvOt8wc");
        JSONObject retjson = JSONObject.parseObject(retdatamingwen);
        System.out.println("retjson = "+retjson);
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getRetdata() {
        return retdata;
    }

    public void setRetdata(JSONObject retdata) {
        this.retdata = retdata;
    }
}
