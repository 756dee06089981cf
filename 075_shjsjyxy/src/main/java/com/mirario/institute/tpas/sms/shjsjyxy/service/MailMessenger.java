/*
 * Sends a single-recipient mail over authenticated SMTP, using the sender identity, server and
 * content settings injected from mail.shjsjyxy properties. sendMail builds fresh JavaMail
 * Properties and a Session on every call. It then puts the text into one MimeBodyPart inside a
 * multipart message and reports the outcome as a boolean instead of throwing. main fills the same
 * fields by hand so that the send path can run outside Spring.
 */
package com.mirario.institute.tpas.sms.shjsjyxy.service;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MailMessenger {
	
	private static final Logger log = LoggerFactory.getLogger(MailMessenger.class);

	// 发件人的名称和邮箱
    @Value("${mail.shjsjyxy.from.name}")
    private String fromName;
    @Value("${mail.shjsjyxy.from.email}")
    private String fromEmail;
    // 密码
    @Value("${mail.shjsjyxy.from.password}")
    private String fromPwd;
    // 主机和端口
    @Value("${mail.shjsjyxy.smtp.host}")
    private String smtpHost;
    /**
     * Port stays a string because it goes straight into Properties; none of these placeholders has
     * a default, so each property must be defined for the bean to be created.
     */
    @Value("${mail.shjsjyxy.smtp.port}")
    private String smtpPort;
    
    @Value("${mail.shjsjyxy.encoding}")
    private String encoding;
    
    /**
     * contentType is the full MIME value of the body part, charset included, as in main's
     * text/html;charset=GBK; contentTransferEncoding is written verbatim as that part's header.
     */
    @Value("${mail.shjsjyxy.content.type}")
    private String contentType;
    @Value("${mail.shjsjyxy.content.transfer.encoding}")
    private String contentTransferEncoding;
    
	//参数说明：收件人的邮箱、标题  、 内容
    public boolean sendMail(String to, String subject, String content) {        
        // 配置发送邮件的环境属性    
        final Properties props = new Properties();
        // 表示SMTP发送邮件，需要进行身份验证      
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.port",smtpPort );
        props.put("mail.smtp.auth", "true");
        props.put("mail.debug", "true");

        // 如果使用ssl，则去掉使用25端口的配置，进行如下配置,
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        // The SSL socket factory wraps the connection in TLS from the start, which fits an
        // implicit-TLS port such as main's 465; only TLSv1.2 is enabled.
        props.put("mail.smtp.ssl.protocols", "TLSv1.2");        
        // 创建session         
        Session session = Session.getInstance(props, new DrpAuthenticator(fromEmail, fromPwd));                
        session.setDebug(true);
        
        
        log.info("开始由{}向{}发送邮件内容是{}",new Object[] { fromEmail, to, content });
        
        boolean isSended = false;
        
        try {
            // 根据session创建一个邮件消息             
            Transport ts = session.getTransport("smtp");
            
            // A malformed recipient makes InternetAddress throw AddressException, a
            // MessagingException, and the sender's display name is encoded with the configured
            // charset, which can throw UnsupportedEncodingException; both end as a false return.
            Message message = new MimeMessage(session);
            // 设置邮件发出者的地址        
            message.setFrom(new InternetAddress(fromEmail, fromName, encoding));            
            // 设置邮件接收方的地址           
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
            // 设置邮件标题           
            message.setSubject(subject);
            // 设置邮件的发送时间         
            message.setSentDate(new Date());
            Multipart multipart = new MimeMultipart();
            MimeBodyPart textBodyPart = new MimeBodyPart();
            textBodyPart.setContent(content,contentType);
            textBodyPart.setHeader("Content-Transfer-Encoding",contentTransferEncoding);
            multipart.addBodyPart(textBodyPart);
            message.setContent(multipart);
            //如果有些邮件它使用Base64（或其他内容转换编码）编码格式，而有些邮件不使用Base64编码，这在接收端就会导致有些邮件是正常的页面呈现，有些邮件会产生乱码
              
            ts.connect(smtpHost, fromEmail, fromPwd);             
            // 发送邮件(这里发送的是所有收件人的数组)        
            Transport.send(message, message.getRecipients(Message.RecipientType.TO));
            ts.close();
            // Reached only when Transport.send returned without exception, so true means the SMTP
            // server accepted the message.
            isSended = true;
        } catch (NoSuchProviderException e) {
        	// Each catch logs and falls through to return false; the branches differ only in their
        	// log prefix.
        	log.error("NoSuchProviderException : " + e.getMessage() + "\n", e);
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
        	log.error("UnsupportedEncodingException : " + e.getMessage() + "\n", e);
            e.printStackTrace();
        } catch (MessagingException e) {
        	log.error("MessagingException : " + e.getMessage() + "\n", e);
            e.printStackTrace();   
        }
        
        return isSended;
    }
    
	/**
	 * Sets the injected fields directly, bypassing Spring, sends one mail and prints the boolean
	 * result.
	 */
	public static void main(String[] args) {
		MailMessenger mailMessenger = new MailMessenger();
	    mailMessenger.fromName = "示例大学";
	    mailMessenger.fromEmail = "cas@mail.example";
	    mailMessenger.fromPwd = "<password>";
	    mailMessenger.smtpHost = "smtp.mail.example";
	    mailMessenger.smtpPort = "465";
	    mailMessenger.encoding = "GBK";
	    mailMessenger.contentType = "text/html;charset=GBK";
	    mailMessenger.contentTransferEncoding = "Base64";
	    boolean s = mailMessenger.sendMail("user@mail.example", "验证码", "邮件发送113");
	    System.out.println("发送结果"+s);
	}    
}
