// Stand-in for the commons module's ReactiveRequests: the request being served on this thread.
package org.zenritec.commons.util.web;

import org.springframework.http.server.reactive.ServerHttpRequest;

public final class ReactiveRequests {

    private static final ThreadLocal<ServerHttpRequest> CURRENT = new ThreadLocal<>();

    private ReactiveRequests() {
    }

    public static ServerHttpRequest getCurrentHttpRequest() {
        return CURRENT.get();
    }

    /** Set by the server's filter (or a test) for the request it serves; null clears it. */
    public static void setCurrentHttpRequest(ServerHttpRequest request) {
        CURRENT.set(request);
    }
}
