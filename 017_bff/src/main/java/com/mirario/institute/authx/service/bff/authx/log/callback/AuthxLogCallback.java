package com.mirario.institute.authx.service.bff.authx.log.callback;

/**
 * Hook for recording an operation log entry, with the caller's stack frame identifying where the
 * operation happened.
 */
public interface AuthxLogCallback {

    /**
     * 发送日志
     *
     * @param level               日志等级
     * @param content             日志的详细内容
     * @param operateType         操作类型
     * @param dataType            被操作的数据所属的属性
     * @param operateDataType     操作的数据类型
     * @param operateDataId       操作的数据id
     * @param stackTraceElement   堆栈
     */
    void sendAuthxLog(String level, String content, String operateType, String dataType, String operateDataType, String operateDataId, StackTraceElement stackTraceElement);

}
