/*
 * Declares the remote SOAP operations of the web service as a java.rmi.Remote interface, each
 * returning its reply as a String and able to throw RemoteException. Eleven take one string
 * argument, one takes none and one takes two.
 */
package com.mirario.institute.tpas.sms.zzu.wsdl.org.tempuri;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Ivls3WebService extends Remote {

    public String zzjCheckPtop(java.lang.String str2) throws RemoteException;

    public String zzjGetStuInfo(java.lang.String str2) throws RemoteException;

    public String zzjOpenDoorBySfz(java.lang.String str2) throws RemoteException;

    public String zzjSendInfo05(java.lang.String str2) throws RemoteException;

    public String zzjSendInfo08(java.lang.String str2) throws RemoteException;

    public String zzjGetBadShi()throws RemoteException;

    public String zzjGetPeiE(java.lang.String str2,java.lang.String str3) throws RemoteException;

    public String zzjSendCodeBySms(java.lang.String str2) throws RemoteException;

    /**
     * The only operation the SMS service calls; its returned string is parsed as JSON and checked
     * for a result of "0".
     */
    public String zzjSendCodeBySms2(java.lang.String str2) throws RemoteException;

    public String zzjGetChur(java.lang.String str2) throws RemoteException;

    public String zzjGetChur318(java.lang.String str2) throws RemoteException;

    public String zzjWaiChu(java.lang.String str2) throws RemoteException;

    public String zzjFanXiao(java.lang.String str2) throws RemoteException;
    
}
