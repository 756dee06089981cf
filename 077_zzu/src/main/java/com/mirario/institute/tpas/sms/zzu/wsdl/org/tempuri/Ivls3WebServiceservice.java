/*
 * JAX-RPC service interface that hands out Ivls3WebService stubs, either for its default port
 * address or for a caller-supplied URL.
 */
package com.mirario.institute.tpas.sms.zzu.wsdl.org.tempuri;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface Ivls3WebServiceservice extends Service {

    public java.lang.String getIvls3WebServicePortAddress();

    public Ivls3WebService getIvls3WebServicePort() throws ServiceException;

    public Ivls3WebService getIvls3WebServicePort(java.net.URL portAddress) throws ServiceException;
}
