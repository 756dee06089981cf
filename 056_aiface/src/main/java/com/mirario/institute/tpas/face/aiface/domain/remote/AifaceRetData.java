/*
 * Turns a raw reply string from the AI face service into a code, a message and, on success, the
 * decrypted JSON. A null reply, an errcode reply and a decrypted business reply each take their
 * own branch. An errcode of -2001 also clears the shared static token, which lets the caller's
 * retry loop fetch a new one.
 */
package com.mirario.institute.tpas.face.aiface.domain.remote;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.face.aiface.domain.utils.Constants;
import com.mirario.institute.tpas.face.aiface.domain.utils.EncryptionFactory;

//接口返回解析
public class AifaceRetData {

	/**
	 * Besides these three values, any other non-1 code found in the decrypted body is copied as
	 * is.
	 */
	private Integer code;//-1:失败,-2001:token过期，1:成功
	private String msg;

	private JSONObject retdata;

	@SuppressWarnings("static-access")
	public AifaceRetData(String retdata) {
		// A null string, for example from a failed HTTP call, becomes code -1 without any parsing.
		if(retdata == null) {
			this.code = -1;
			this.msg = "请求失败,结果未知!";
			return;
		}

		JSONObject retdatajson = JSONObject.parseObject(retdata);
		// Error replies come as plain JSON with errcode and errmsg, so they are read without
		// decryption.
		if(retdatajson.containsKey("errcode")) {//错误信息
			if("-2001".equals(retdatajson.getString("errcode"))) {//token过期
				// Clearing the shared token here is what makes the next isBlank check fetch a new
				// one.
				Constants.AIFACE_TOKEN = null;
				this.code = -2001;
				this.msg = retdatajson.getString("errmsg");
			} else {
				this.code = -1;
				this.msg = retdatajson.getString("errmsg");
			}
		} else {//业务信息结果解析
			// Business replies carry their payload encrypted under the data key, decrypted with
			// the same algorithm and key used for requests.
			String retdatamingwen = EncryptionFactory.tDecryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY, retdatajson.getString("data"));
			System.out.println("AifaceRetData中解密后数据retdatamingwen = " + retdatamingwen);
			JSONObject retjson = JSONObject.parseObject(retdatamingwen);

			// Only on success is retdata set; on failure it stays null, so callers must check the
			// code before reading it.
			if(retjson.getIntValue("code") == 1) {//成功
				this.code = 1;
				this.retdata = retjson;
			} else {
				this.code = retjson.getIntValue("code");
				this.msg = retjson.getString("msg");
			}
		}
	}

	public static void main(String[] args) {
		String retdatamingwen = EncryptionFactory.tDecryptDES(Constants.AIFACE_SECRETALGORITHM, Constants.AIFACE_SECRETKEY,
				"JvFnsR%2BsFxoAsx2DgV%2Bo5DwsGiZYbKkDgWH5UwPU42WhzpqXDL4wGTTCIxgOxXh9cj3djYZqinopOQJ8iJ8Wx52aHeAFuWlZaBz9GZ09VryyI%2BTDW%2FduzA%2FWUVjFzLPsOPhAk5P8dcWbiyf1oqoAFRSUrEeHLCnRQxAFDky4Cl18zbm3cfJvNY15NsvOt8wc");
		JSONObject retjson = JSONObject.parseObject(retdatamingwen);
		System.out.println("retjson = " + retjson);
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
