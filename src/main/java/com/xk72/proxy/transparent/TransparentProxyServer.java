package com.xk72.proxy.transparent;

import com.xk72.proxy.CMTO;
import com.xk72.proxy.Connection;
import com.xk72.proxy.GQaD;
import com.xk72.proxy.NBnp;
import com.xk72.proxy.rukR.FHeZ;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TransparentProxyServer extends FHeZ {
    private final List<Socket> sockets = new ArrayList<Socket>();

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: java TransparentProxyServer <port>");
            System.exit(1);
        }

        int port = Integer.parseInt(args[0]);
        new TransparentProxyServer().nWIv(port);
        System.out.println("Started transparent proxy on " + port);
    }

    public TransparentProxyServer() {
        // main returns once the proxy is listening, so its threads keep the JVM running.
        OhzL(true);
    }

    /**
     * Uses a {@link TransparentHttpHandler} for plain HTTP.
     */
    @Override
    protected GQaD ZBfo() {
        return new TransparentHttpHandler(this, Connection.Route.HTTP);
    }

    @Override
    protected boolean nWIv(Socket socket) {
        synchronized (sockets) {
            for (Socket prev : sockets) {
                // An incoming connection whose remote port and address equal the local end of a
                // socket this proxy opened is the proxy reaching itself. Refusing it stops an
                // endless loop.
                if (socket.getPort() == prev.getLocalPort() && socket.getInetAddress().equals(prev.getLocalAddress()))
                {
                    try {
                        // The connection comes from one of our own outbound
                        // sockets, so it would loop back into the proxy;
                        // respond with a 403 error instead
                        NBnp.nWIv(403, null, new TransparentProxyServer.ReentrantSocketException(), socket
                            .getOutputStream());
                    } catch (IOException e) {
                        // ignore
                    }
                    // Returns false so the connection is not handled any further.
                    return false;
                }
            }
        }
        return super.nWIv(socket);
    }

    @Override
    public CMTO CCOe(String host, InetAddress localAddress, String requestURL, int port) throws IOException {
        CMTO socket = super.CCOe(host, localAddress, requestURL, port);
        synchronized (sockets) {
            sockets.removeIf(Socket::isClosed);
            sockets.add(socket);
        }
        return socket;
    }

    /**
     * The reason given when the proxy refuses a connection from itself.
     */
    public static class ReentrantSocketException extends IOException {
        private static final long serialVersionUID = 1L;

        public ReentrantSocketException() {
            super("Request loops back to the proxy");
        }
    }
}
