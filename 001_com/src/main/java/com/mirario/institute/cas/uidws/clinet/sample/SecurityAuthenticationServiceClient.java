/*
 * Command-line sample that calls the secured verify operation through a CXF proxy. It signs the
 * request with HMAC-SHA1 over the timestamp, account key and password, keyed by the app secret. It
 * then sends the signature with the app key and credentials and prints the boolean result.
 */
package com.mirario.institute.cas.uidws.clinet.sample;

import com.lanlalix.uidws.authentication.ISecurityAuthenticationService;
import com.lanlalix.uidws.util.ToolAuthUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

public class SecurityAuthenticationServiceClient {

	public static void main(String[] args) {
		
        try {

            // 代理工厂
            String address = "http://localhost:8085/uidws/service/ISecurityAuthenticationService?wsdl";
            JaxWsProxyFactoryBean jaxWsProxyFactoryBean = new JaxWsProxyFactoryBean();
             
            jaxWsProxyFactoryBean.setAddress(address);
            jaxWsProxyFactoryBean.setServiceClass(ISecurityAuthenticationService.class );
            // The proxy is typed by the service interface, so each call becomes a SOAP request to
            // the address above.
            ISecurityAuthenticationService us = (ISecurityAuthenticationService) jaxWsProxyFactoryBean.create();

            String appkey = "1";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Calendar c = Calendar.getInstance();
            Date curTime = c.getTime();
            // Fourteen digits of local time, from the year down to the second.
            String timestamp = sdf.format(curTime);
            
            String accountKey = "smartadmin";
            String accountPwd = "<account-password>";
            
            String appsecret = "1";
            // Concatenation order matters: changing the order of any part gives a different
            // signature.
            String data = timestamp + accountKey + accountPwd;
            String sign = ToolAuthUtil.HMACSHA1(data, appsecret);
            
            boolean v = us.verify(appkey, timestamp, sign, accountKey, accountPwd);
            System.out.println("verify: " + v);

        } catch (Exception e) {
            e.printStackTrace();
        }

	}

}
