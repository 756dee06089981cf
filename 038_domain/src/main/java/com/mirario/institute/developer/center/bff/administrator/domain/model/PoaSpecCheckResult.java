/*
 * Turns the three raw outputs of a spec check (parse errors, rule violations and compatibility
 * violations) into labelled messages and one combined error message.
 */
package com.mirario.institute.developer.center.bff.administrator.domain.model;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
public class PoaSpecCheckResult {
    private String parseErrorsError = "";
    private String violationsError = "";
    private String diffViolationsError = "";
    private String errorMessage = "";

    /**
     * Each non-blank input loses its first two characters and gains a label and a full stop before
     * it is appended, so ("; x", "", "") yields 文档解析错误：x. Blank or null inputs are kept exactly as
     * passed, and a non-blank input of one character throws.
     */
    public PoaSpecCheckResult(String parseErrorsError, String violationsError, String diffViolationsError) {
        this.parseErrorsError = parseErrorsError;
        this.violationsError = violationsError;
        this.diffViolationsError = diffViolationsError;
        if (StringUtils.isNotBlank(parseErrorsError)) {
            this.parseErrorsError = "文档解析错误：" + parseErrorsError.substring(2) +"。";
            this.errorMessage += this.parseErrorsError;
        }
        if (StringUtils.isNotBlank(violationsError)) {
            this.violationsError = "合规校验错误：" + violationsError.substring(2) + "。";
            this.errorMessage += this.violationsError;
        }
        if (StringUtils.isNotBlank(diffViolationsError)) {
            this.diffViolationsError = "兼容校验错误：" + diffViolationsError.substring(2) + "。";
            this.errorMessage += this.diffViolationsError;
        }
        // drop the trailing full stop
        if (!errorMessage.isEmpty()) {
            this.errorMessage = this.errorMessage.substring(0, this.errorMessage.length() - 1);
        }
    }

    public static void main(final String[] args) {
        new PoaSpecCheckResult("", "", "");
    }
}
