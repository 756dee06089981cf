/*
 * Carries one menu visit from the thread that published it to the listener that stores it. The
 * constructor copies each value it is given and stamps the visit time. The trace id goes to
 * ApplicationEvent as its source, but getSource is overridden to return the separate source
 * string.
 */
package com.mirario.institute.admin.center.log.domain.accesslog.event;

import java.util.Calendar;
import java.util.Date;

import lombok.Getter;
import lombok.ToString;

import org.springframework.context.ApplicationEvent;

@ToString
public class MenuAccessLogEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1714824952951056751L;
    @Getter private String accountName;
    @Getter private String userName;
    @Getter private String identityTypeCode;
    @Getter private String identityTypeName;
    @Getter private String organizationCode;
    @Getter private String organizationName;
    @Getter private String menuCode;
    @Getter private String menuName;
    @Getter private String menuUrl;
    @Getter private String content;
    @Getter private String userAgent;
    @Getter private String ip;
    @Getter private String remark;
    @Getter private Date operateTime;
    @Getter private String uid;
    private String source;

	public MenuAccessLogEvent(
			String accountName, String userName,
			String identityTypeCode, String identityTypeName,
			String organizationCode, String organizationName,
			String menuCode, String menuName, String menuUrl, String content,
			String userAgent, String ip, String remark, String uid,
			String source) {
		// The uid becomes the source held by ApplicationEvent, so a null uid makes the EventObject
		// constructor throw IllegalArgumentException. The superclass also records the creation
		// timestamp here.
		super(uid);
        this.accountName = accountName;
        this.userName = userName;
        this.identityTypeCode = identityTypeCode;
        this.identityTypeName = identityTypeName;
        this.organizationCode = organizationCode;
        this.organizationName = organizationName;
        this.menuCode = menuCode;
        this.menuName = menuName;
        this.menuUrl = menuUrl;
        this.content = content;
        this.userAgent = userAgent;
        this.ip = ip;
        this.remark = remark;
        this.operateTime = Calendar.getInstance().getTime();
        this.uid = uid;
		this.source = source;
	}

    /**
     * Returns the last constructor argument, not the uid handed to super, so callers of getSource
     * see the source string.
     */
    @Override
    public String getSource() {
        return this.source;
    }

}
