package com.wl.vod.common;

/**
 * A failure on the client side of the upload SDK (bad input, no connection), as opposed to an error
 * reported by the server.
 */
public class ClientException extends Exception {
    public ClientException() {
        super();
    }

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public ClientException(Throwable cause) {
        super(cause);
    }
}
