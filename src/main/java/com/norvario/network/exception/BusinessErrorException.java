/*
 * Unchecked exception carrying an error code and text; the text also goes to RuntimeException, so
 * getMessage returns it.
 */
package com.norvario.network.exception;

public class BusinessErrorException extends RuntimeException {

    public int errorCode;
    public String errorInfo;

    public BusinessErrorException(int errorCode, String errorInfo) {
        super(errorInfo);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

}
