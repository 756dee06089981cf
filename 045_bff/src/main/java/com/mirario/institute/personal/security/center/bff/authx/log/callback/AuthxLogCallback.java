package com.mirario.institute.personal.security.center.bff.authx.log.callback;

import java.util.List;

/**
 * 记录个人操作日志，调用处的堆栈帧标明操作发生的位置
 */
public interface AuthxLogCallback {

    /**
     * 发送日志
     *
     * @param level               日志等级
     * @param content             日志的详细内容
     * @param operateType         操作类型
     * @param dataType            被操作的数据所属的属性
     * @param stackTraceElement   堆栈
     * @param accountIds          被操作的账号（为 null 时为当前账号）
     * @param remark              备注
     */
    void sendAuthxLog(String level, String content, String operateType, String dataType, StackTraceElement stackTraceElement, List<String> accountIds, String remark);

}
