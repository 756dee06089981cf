package com.mirario.institute.common.authx.log.callback;

/**
 * 记录一条操作日志，调用处的堆栈帧标明操作发生的位置
 */
public interface AuthxLogCallback {

	/**
	 * 发送日志
	 *
	 * @param level             日志等级
	 * @param content           日志的详细内容
	 * @param operateType       操作类型
	 * @param dataType          被操作的数据所属的类别
	 * @param stackTraceElement 堆栈
	 */
	void sendAuthxLog(String level, String content, String operateType, String dataType, StackTraceElement stackTraceElement);

}
