package com.edu.viewlibrary.download.exception;

/**
 * Unchecked, so HttpDownM3Manager.writeCaches can throw it from its finally block and the error
 * reaches the subscriber's onError.
 */
public class HttpTimeException extends RuntimeException {

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }
}
