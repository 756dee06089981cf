/*
 * Holds a record id and a list of picture files that starts empty rather than null, so
 * identityPicDetail can add files to it at once without creating the list.
 */
package com.mirario.institute.personal.security.center.sa.api.identitypic.dto;

import com.mirario.institute.common.modal.ABaseModal;
import com.mirario.institute.personal.security.center.sa.api.file.vo.response.FileLoadResponseData;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * 用户身份认证图片详情：证照记录的ID及其各张照片的文件
 */
@Getter
@Setter
public class IdentityPicDetail extends ABaseModal {

	private static final long serialVersionUID = -546617321121126879L;

	private List<FileLoadResponseData> files = new ArrayList<>();
}
