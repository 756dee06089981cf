/*
 * Holds a single list of FileModel entries, exposed by a getter and a setter.
 */
package com.mirario.institute.authx.service.bff.dto.personal.security.center.sa.api;

import com.mirario.institute.authx.service.bff.base.dto.ABaseModal;
import com.mirario.institute.authx.service.bff.dto.FileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: IdentityPicDetail 
 * @Function: 用户身份认证图片详情
 */
public class IdentityPicDetail extends ABaseModal {
    private static final long serialVersionUID = -546617321121126879L;
    /**
     * Starts empty, so getFiles is non-null unless setFiles(null) is called; both accessors pass
     * the list itself, so callers' changes show here.
     */
    List<FileModel> files=new ArrayList<>();

    public IdentityPicDetail() {
    }
    
    public List<FileModel> getFiles() {
        return files;
    }
    
    public void setFiles(List<FileModel> files) {
        this.files = files;
    }
}
