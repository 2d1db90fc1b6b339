package com.xk72.proxy.transparent;

import com.xk72.proxy.Connection;
import com.xk72.proxy.ProxyEvent;
import com.xk72.proxy.ProxyException;
import com.xk72.proxy.ssl.nqcv;

public class TransparentHttpHandler extends nqcv {
    protected TransparentProxyServer server;

    public TransparentHttpHandler(TransparentProxyServer server, Connection.Route route) {
        super(server, route);
        this.server = server;
    }

    @Override
    protected void nWIv(ProxyEvent event, String requestURL) throws ProxyException {
        // A transparent request carries only a path, so the absolute URL is rebuilt from the Host
        // header.
        super.nWIv(event, "http://" + event.getRequestHeader().getHost() + requestURL);
    }
}
