/*
 * Unchecked exception that the importer throws when the repository refuses a spec or API row; the
 * importer rethrows it after deleting what that import had saved.
 */
package com.mirario.institute.poa.app.apispec;

public class OasSpecImportException extends RuntimeException {

    public OasSpecImportException() {
    }

    public OasSpecImportException(String message) {
        super(message);
    }

    public OasSpecImportException(String message, Throwable cause) {
        super(message, cause);
    }

    public OasSpecImportException(Throwable cause) {
        super(cause);
    }

    public OasSpecImportException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
