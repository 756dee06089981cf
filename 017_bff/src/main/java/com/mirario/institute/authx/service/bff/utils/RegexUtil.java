/*
 * Builds an http URL regular expression by composing small pattern strings with String.format,
 * each rule reusing earlier ones, up to httpurl. Static fields initialise in textual order, so
 * each constant may only use constants declared above it; a qualified reference to a later one
 * would read null and embed the text "null" in the pattern.
 */
package com.mirario.institute.authx.service.bff.utils;

/**
 * @description <p>RegexUtil工具类，按 RFC2396 的语法构造 URL 正则</p>
 */
public class RegexUtil {

    public static final String lowalpha = "[a-z]";
    public static final String hialpha = "[A-Z]";
    public static final String alpha =
            String.format("(%s|%s)", RegexUtil.lowalpha, RegexUtil.hialpha);
    public static final String digit = "[0-9]";
    public static final String safe = "(\\$|-|_|\\.|\\+)";
    public static final String extra = "(!|\\*|\'|\\(|\\)|,)";
    /**
     * A hex digit is 0-9 or A-F in either case; escape below pairs two of them after a percent
     * sign.
     */
    public static final String hex =
            String.format("(%s|A|B|C|D|E|F|a|b|c|d|e|f)", RegexUtil.digit);
    // "%" followed by two hex digits
    public static final String escape = String.format("(%%%s%s)", RegexUtil.hex, RegexUtil.hex);
    public static final String unreserved = String
            .format("(%s|%s|%s|%s)", RegexUtil.alpha, RegexUtil.digit, RegexUtil.safe, RegexUtil.extra);
    public static final String uchar =
            String.format("(%s|%s)", RegexUtil.unreserved, RegexUtil.escape);
    public static final String reserved = "(;|/|\\?|:|@|&|=)";
    public static final String xchar = String.format("(%s|%s|%s)", RegexUtil.unreserved,
            RegexUtil.reserved, RegexUtil.escape);
    public static final String digits = String.format("(%s+)", RegexUtil.digit);
    public static final String alphadigit =
            String.format("(%s|%s)", RegexUtil.alpha, RegexUtil.digit);
    /**
     * A label is one letter or digit, or starts and ends with one and has letters, digits or
     * hyphens between, so "a" and "a-1" match but "-a" and "a-" do not.
     */
    public static final String domainlabel =
            String.format("(%s|%s(%s|-)*%s)", RegexUtil.alphadigit, RegexUtil.alphadigit, RegexUtil.alphadigit,
                RegexUtil.alphadigit);
    /**
     * Same shape, but it must begin with a letter, so the final label of a hostname such as "com"
     * matches and "1com" does not.
     */
    public static final String toplabel =
            String.format("(%s|%s(%s|-)*%s)", RegexUtil.alpha, RegexUtil.alpha, RegexUtil.alphadigit,
                RegexUtil.alphadigit);
    /**
     * Zero or more label-plus-dot prefixes followed by a toplabel, e.g. "a.b.com" is "a." "b."
     * then "com".
     */
    public static final String hostname =
            String.format("((%s\\.)*%s)", RegexUtil.domainlabel, RegexUtil.toplabel);
    public static final String hostnumber = String.format("%s\\.%s\\.%s\\.%s", RegexUtil.digits,
            RegexUtil.digits, RegexUtil.digits, RegexUtil.digits);
    public static final String host = String
            .format("(%s|%s)", RegexUtil.hostname, RegexUtil.hostnumber);
    public static final String port = RegexUtil.digits;
    /**
     * The port part is optional; when present it is a colon followed by one or more digits of any
     * length.
     */
    public static final String hostport =
            String.format("(%s(:%s){0,1})", RegexUtil.host, RegexUtil.port);
    public static final String hsegment = String.format("((%s|;|:|@|&|=)*)", RegexUtil.uchar);
    public static final String search = String.format("((%s|;|:|@|&|=)*)", RegexUtil.uchar);
    public static final String hpath =
            String.format("%s(/%s)*", RegexUtil.hsegment, RegexUtil.hsegment);

    public static final String httpurl = String
            .format("http://%s(/%s(\\?%s){0,1}){0,1}", RegexUtil.hostport, RegexUtil.hpath, RegexUtil.search);

}
