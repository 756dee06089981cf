package com.mirario.institute.tpas.sms.zzu.wsdl.org.tempuri;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;

/**
 * Axis client of Ivls3WebService (rpc/encoded SOAP, namespace http://tempuri.org/), written small
 * in place of the one generated from its WSDL: each operation is one call of the same name whose
 * string arguments are named str2, str3 and whose return is a string.
 */
public class Ivls3WebServiceserviceLocator extends org.apache.axis.client.Service implements Ivls3WebServiceservice {

    private static final long serialVersionUID = 1L;

    private static final String NAMESPACE = "http://tempuri.org/";

    /**
     * No address is known without the WSDL: pass one to getIvls3WebServicePort(URL).
     */
    private String Ivls3WebServicePort_address = "";

    public String getIvls3WebServicePortAddress() {
        return Ivls3WebServicePort_address;
    }

    public Ivls3WebService getIvls3WebServicePort() throws ServiceException {
        try {
            return getIvls3WebServicePort(new URL(Ivls3WebServicePort_address));
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
    }

    public Ivls3WebService getIvls3WebServicePort(URL portAddress) throws ServiceException {
        return (Ivls3WebService) Proxy.newProxyInstance(Ivls3WebService.class.getClassLoader(),
                new Class<?>[] { Ivls3WebService.class }, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(portAddress, args);
                    }
                    Object[] values = args == null ? new Object[0] : args;
                    Call call = (Call) createCall();
                    call.setTargetEndpointAddress(portAddress);
                    call.setOperationName(new QName(NAMESPACE, method.getName()));
                    call.setSOAPActionURI(NAMESPACE + method.getName());
                    for (int i = 0; i < values.length; i++) {
                        call.addParameter("str" + (i + 2), XMLType.XSD_STRING, ParameterMode.IN);
                    }
                    call.setReturnType(XMLType.XSD_STRING);
                    return call.invoke(values);
                });
    }
}
