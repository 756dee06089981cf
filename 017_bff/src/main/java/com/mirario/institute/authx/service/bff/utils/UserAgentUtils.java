/*
 * Parses a User-Agent string with the bitwalker UserAgent library and reduces it to display text:
 * the operating system, a browser name and version, or a coarse device class. Each method parses
 * the string again on its own, and a null result at each checked step maps to a fixed fallback
 * text instead of an exception.
 */
package com.mirario.institute.authx.service.bff.utils;

import nl.bitwalker.useragentutils.Browser;
import nl.bitwalker.useragentutils.DeviceType;
import nl.bitwalker.useragentutils.OperatingSystem;
import nl.bitwalker.useragentutils.UserAgent;
import nl.bitwalker.useragentutils.Version;

/**
 * @description <p>从 User-Agent 字符串解析操作系统、浏览器及设备类型</p>
 */
public class UserAgentUtils {

    public static String getOs(String ua){
        UserAgent userAgent = UserAgent.parseUserAgentString(ua);
        if(userAgent != null){
            OperatingSystem os = userAgent.getOperatingSystem();
            if (os != null) {
                return os.toString();
            } else {
                return "Unknown OS";
            }
        } else {
            return "Unknown OS";
        }
    }

    public static String getBrowser(String ua) {
        // The result has the form name/version, with "Unknown Browser" or "Unknown Browser
        // Version" substituted for whichever half is null.
        StringBuffer info = new StringBuffer();
        UserAgent userAgent = UserAgent.parseUserAgentString(ua);
        if(userAgent != null){
            Browser browser = userAgent.getBrowser();
            if (browser !=null) {
                info.append(browser.getName());
            } else {
                info.append("Unknown Browser");
            }
            info.append("/");
            Version version = userAgent.getBrowserVersion();
            if (version !=null) {
                info.append(version.getVersion());
            } else {
                info.append("Unknown Browser Version");
            }
        } else {
            // If parsing gives null the result is just "Unknown Browser", with no slash or version
            // part.
            info.append("Unknown Browser");
        }
        return info.toString();
    }

    public static String getMachineType(String ua) {
        UserAgent userAgent = UserAgent.parseUserAgentString(ua);
        if(userAgent != null){
            OperatingSystem os = userAgent.getOperatingSystem();
            if (os != null) {
                DeviceType deviceType = os.getDeviceType();
                if (deviceType != null) {
                    // Only COMPUTER, TABLET and MOBILE get their own labels, PC, PAD and PHONE;
                    // any other DeviceType, and a null at any earlier step, gives UNKNOWN.
                    switch (deviceType) {
                        case COMPUTER:
                            return "PC";
                        case TABLET:
                            return "PAD";
                        case MOBILE:
                            return "PHONE";
                        default:
                            return "UNKNOWN";
                    }
                } else {
                    return "UNKNOWN";
                }
            } else {
                return "UNKNOWN";
            }
        } else {
            return "UNKNOWN";
        }
    }
}
