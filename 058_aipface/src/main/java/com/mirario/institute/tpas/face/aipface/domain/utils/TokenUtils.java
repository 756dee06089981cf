/*
 * Declares a public class whose body holds no members.
 */
package com.mirario.institute.tpas.face.aipface.domain.utils;

public class TokenUtils {



}
