/*
 * Calls the remote SOAP operation zzjSendCodeBySms2 at the address set by sms.zzu.soapAddress and
 * turns its JSON reply into a boolean. A fresh locator and stub are built on every call. Every
 * failure, whether a bad URL, a SOAP or remote error, or an unparsable reply, is printed and
 * reported as false.
 */
package com.mirario.institute.tpas.sms.zzu.service;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.tpas.sms.zzu.wsdl.org.tempuri.Ivls3WebService;
import com.mirario.institute.tpas.sms.zzu.wsdl.org.tempuri.Ivls3WebServiceservice;
import com.mirario.institute.tpas.sms.zzu.wsdl.org.tempuri.Ivls3WebServiceserviceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SmsZzuSenderService {
	private static final Logger log = LoggerFactory.getLogger(SmsZzuSenderService.class);

	@Value("${sms.zzu.soapAddress:}")
	private String soapAddress = "";

	public boolean zzjSendCodeBySms2(String str2) {
		try {
			Ivls3WebServiceservice serviceLocator = new Ivls3WebServiceserviceLocator();
			// An address that isn't a well-formed URL, including the empty default when the
			// property is unset, throws MalformedURLException and returns false.
			URL portAddress = new URL(soapAddress);
			Ivls3WebService stub = serviceLocator.getIvls3WebServicePort(portAddress );
			String res = stub.zzjSendCodeBySms2(str2);
			log.debug("res is {}", res);
			if(res == null) {
				return false;
			}
			JSONObject jsonRes = JSONObject.parseObject(res);
			if(!jsonRes.containsKey("result")){
				return false;
			}
			String result = jsonRes.getString("result");
			// Only a result of "0" counts as sent: {"result":"0"} gives true, while {"result":1}
			// reads as "1" and gives false.
			return "0".equals(result);
		} catch (ServiceException e) {
			e.printStackTrace();
			return false;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
