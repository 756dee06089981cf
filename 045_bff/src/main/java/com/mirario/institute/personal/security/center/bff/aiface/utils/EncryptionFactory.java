package com.mirario.institute.personal.security.center.bff.aiface.utils;

/**
 * 加密解密工厂
 *
 */
public class EncryptionFactory {


    /**
     * 根据加密类型来做DES的解密
     *
     * @param secretalgorithm 加密类型
     * @param key 加密秘钥
     * @param data 被加密的参数
     * @return 解密结果
     */
    public static String tDecryptDES(Integer secretalgorithm,String key,String data){
        switch ( secretalgorithm ){
            case 1:
                return ThreeDESUtil.decryptMode( key, data);
            case 2:
                return null ;
            case 3:
                return null ;
            default:
                return null;
        }
    }

    /**
     * 根据加密类型来做DES的加密
     *
     * @param secretalgorithm 加密类型
     * @param key 加密秘钥
     * @param data 被加密的参数
     * @return 加密结果
     */
    public static String tEncryptDES(Integer secretalgorithm,String key,String data){
        switch ( secretalgorithm ){
            case 1:
                return ThreeDESUtil.encryptMode( key, data );
            case 2:
                return null ;
            case 3:
                return null ;
            default:
                return null;
        }
    }
}
