/*
 * Reads users from user-data-service by id, by uid, by certificate number or by a list of ids, and
 * sets a user's completed flag. Password validation and change both first check the password
 * against the default strategy loaded from PasswordStrategyService. The change path then sends the
 * new password to the remote and turns a non-zero reply code into an exception. List queries share
 * one helper that returns an empty mutable list when a call fails.
 */
package com.mirario.institute.personal.security.center.bff.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.personal.security.center.bff.entity.PasswordStrategy;
import com.mirario.institute.personal.security.center.bff.entity.User;
import com.mirario.institute.personal.security.center.bff.exception.PasswordStrategyNotMatchedException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordUpdateFailException;
import com.mirario.institute.personal.security.center.bff.exception.PasswordValidFailException;
import com.mirario.institute.personal.security.center.bff.modal.UserListItem;
import com.mirario.institute.personal.security.center.bff.modal.UserModel;
import com.mirario.institute.personal.security.center.bff.remote.user.data.service.sa.api.user.UserRemoteFeignClient;

/**
 * 用户（user-data-service）：查询、完善信息标记、修改密码（须符合默认密码策略）
 */
@Service
public class UserService {

    private static final Logger log = LoggerFactory.getLogger(UserService.class);

    @Autowired
    private UserRemoteFeignClient userRemote;

    @Autowired
    private PasswordStrategyService passwordStrategyService;

    /**
     * 用户不存在或调用失败时为 null
     */
    public User getUser(String userId) {
        // A blank id returns null without any remote call; validUserPassword relies on this to
        // report a missing user.
        if (StringUtils.isBlank(userId)) {
            return null;
        }
        JSONObject jsonObject = userRemote.get(userId);
        if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
            return null;
        }
        log.debug(jsonObject.toJSONString());
        return jsonObject.getJSONObject("data").toJavaObject(User.class);
    }

    /**
     * 按学工号（uid）查找用户；没有时为 null
     */
    public User findUserByUid(String uid) {
        if (StringUtils.isBlank(uid)) {
            return null;
        }
        // uid is expected to be unique; if several users match, the first in reply order is
        // returned.
        List<User> users = list(Collections.singletonMap("uid", uid), User.class);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 证件号码相同的用户
     */
    public List<UserListItem> getUserList(String certificateNumber) {
        return list(Collections.singletonMap("certificateNumber", certificateNumber), UserListItem.class);
    }

    /**
     * A null or empty list short-circuits, so the remote is never queried with an empty ids value.
     */
    public List<UserListItem> getUserListByIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<>();
        }
        // Ids are sent as one comma-joined string; for example, ["a", "b"] becomes "a,b".
        return list(Collections.singletonMap("ids", StringUtils.join(ids, ",")), UserListItem.class);
    }

    private <T> List<T> list(Map<String, Object> querys, Class<T> type) {
        // Copied into a HashMap so the client receives a mutable map instead of the immutable
        // singleton map the callers pass.
        JSONObject jsonObject = userRemote.list(new HashMap<>(querys));
        if (jsonObject == null || jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
            return new ArrayList<>();
        }
        return jsonObject.getJSONObject("data").getJSONArray("items").toJavaList(type);
    }

    /**
     * 标记用户已（未）完善信息
     */
    public boolean updateCompleted(String userId, boolean completed) {
        UserModel userModel = new UserModel();
        userModel.setCompleted(completed);
        JSONObject jsonObject = userRemote.update(userId, userModel);
        // Unlike the password path, the code key is not required here, so a non-null reply without
        // a code counts as success.
        return jsonObject != null && jsonObject.getIntValue("code") == 0;
    }

    /**
     * 密码是否符合默认密码策略
     *
     * @throws PasswordValidFailException 不符合时，说明原因
     */
    public boolean validUserPassword(String userId, String password) {
        // This method never returns false: it returns true or throws, with the existence check
        // first and the strategy check second.
        if (getUser(userId) == null) {
            throw new PasswordValidFailException(1, "用户不存在");
        }
        String reason = passwordStrategyService.check(passwordStrategyService.loadDefaultPasswordStrategy(), password);
        if (reason != null) {
            throw new PasswordValidFailException(1, reason);
        }
        return true;
    }

    /**
     * 修改密码
     *
     * @return 是否修改成功
     * @throws PasswordStrategyNotMatchedException 新密码不符合默认密码策略
     * @throws PasswordUpdateFailException         用户数据服务拒绝新密码（如与近期密码重复、弱密码）
     */
    public boolean changePassword(String userId, String newPassword) {
        // No user lookup is done here; the strategy check runs first, so a rejected password never
        // reaches the remote.
        PasswordStrategy passwordStrategy = passwordStrategyService.loadDefaultPasswordStrategy();
        String reason = passwordStrategyService.check(passwordStrategy, newPassword);
        if (reason != null) {
            throw new PasswordStrategyNotMatchedException(1, reason);
        }
        Map<String, Object> pwd = new HashMap<>();
        pwd.put("password", newPassword);
        JSONObject jsonObject = userRemote.updatePassword(userId, pwd);
        // A null reply gives false and no exception.
        if (jsonObject == null) {
            return false;
        }
        int code = jsonObject.getIntValue("code");
        // Example: {"code":3,"message":"m"} throws with code 3; {} reads code as 0 and has no key,
        // so there is no throw and the result is false; {"code":0} returns true.
        if (code != 0 && jsonObject.containsKey("code")) {
            throw new PasswordUpdateFailException(code, jsonObject.getString("message"));
        }
        return jsonObject.containsKey("code");
    }

}
