package com.mirario.institute.tpas.face.aipface.domain.utils;

import cn.hutool.http.HttpRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Baidu AIP face calls over its REST API; the credentials and the address are set by
 * FaceAipfaceService.
 */
public class FaceUtils {

  public static String URL = "https://aip.baidubce.com";

  public static String APP_ID;

  public static String API_KEY;

  public static String SECRET_KEY;

  /**
   * Score from which a face search counts as the same person.
   */
  private static final double MATCH_SCORE = 80;

  /**
   * Whether the photo is the face of userId in one of the groups (comma separated): a face search
   * limited to that user, accepted from MATCH_SCORE on. Any failure gives false.
   */
  public static boolean faceverify(String photoFileBase64, String groupIdList, String userId) {
    try {
      JSONObject token = JSONObject.parseObject(HttpRequest.post(URL + "/oauth/2.0/token")
          .form("grant_type", "client_credentials").form("client_id", API_KEY)
          .form("client_secret", SECRET_KEY).execute().body());
      JSONObject search = new JSONObject();
      search.put("image", photoFileBase64);
      search.put("image_type", "BASE64");
      search.put("group_id_list", groupIdList);
      search.put("user_id", userId);
      JSONObject result = JSONObject.parseObject(HttpRequest
          .post(URL + "/rest/2.0/face/v3/search?access_token=" + token.getString("access_token"))
          .body(search.toJSONString(), "application/json").execute().body());
      if (result.getIntValue("error_code") != 0) {
        return false;
      }
      JSONArray users = result.getJSONObject("result").getJSONArray("user_list");
      return !users.isEmpty() && userId.equals(users.getJSONObject(0).getString("user_id"))
          && users.getJSONObject(0).getDoubleValue("score") >= MATCH_SCORE;
    } catch (RuntimeException e) {
      e.printStackTrace();
      return false;
    }
  }
}
