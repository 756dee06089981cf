/*
 * Turns a raw engine reply into a code, a message and a decrypted payload. When the engine reports
 * -2001 it clears the shared token, so the next AIfaceApiUtils call requests a new one.
 */
package com.mirario.institute.personal.security.center.bff.aiface.api;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.aiface.utils.Constants;
import com.mirario.institute.personal.security.center.bff.aiface.utils.EncryptionFactory;

public class AifaceRetData {
    private Integer code;
    private String msg;
    private JSONObject retdata;

    public AifaceRetData(String retdata){
        // A null reply maps to code -1 with a fixed message and no payload.
        if(retdata == null){
            this.code = -1;
            this.msg = "请求失败,结果未知!";
        }else{
            JSONObject retdatajson = JSONObject.parseObject(retdata);
            // An errcode key marks a plain error reply. The code is compared as a string, so a
            // numeric -2001 also matches.
            if(retdatajson.containsKey("errcode")){
                if("-2001".equals(retdatajson.getString("errcode"))){
                    Constants.AIFACE_TOKEN = null;
                    this.code = -2001;
                    this.msg = retdatajson.getString("errmsg");
                }else{
                    this.code = -1;
                    this.msg = retdatajson.getString("errmsg");
                }
            }else{
                // Replies without errcode carry their content encrypted in "data", decrypted with
                // the same algorithm and key as the requests. A decrypted code of 1 keeps the
                // whole object as retdata. Any other code, including 0 when the key is missing, is
                // copied along with msg, and retdata stays null.
                String retdatamingwen = EncryptionFactory.tDecryptDES(Constants.AIFACE_SECRETALGORITHM,Constants.AIFACE_SECRETKEY, retdatajson.getString("data"));
                JSONObject retjson = JSONObject.parseObject(retdatamingwen);
                if(retjson.getIntValue("code")==1){
                    this.code = 1;
                    this.retdata = retjson;
                }else{
                    this.code = retjson.getIntValue("code");
                    this.msg = retjson.getString("msg");
                }
            }
        }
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
