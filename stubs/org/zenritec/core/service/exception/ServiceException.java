// Stand-in for the core module's service exception.
package org.zenritec.core.service.exception;

public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
