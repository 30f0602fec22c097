package com.teldanex.miss8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** No network while the work runs: every HTTP connection goes to a proxy whose name does not resolve. */
final class Offline {
    private static final ProxySelector NOWHERE = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    static <T> T during(Callable<T> work) throws Exception {
        return during(null, work);
    }

    /** As during(work), for the connections to this host alone (to every host when null). */
    static <T> T during(String host, Callable<T> work) throws Exception {
        ProxySelector normal = ProxySelector.getDefault();
        ProxySelector.setDefault(host == null ? NOWHERE : new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return (host.equals(uri.getHost()) ? NOWHERE : normal).select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            return work.call();
        } finally {
            ProxySelector.setDefault(normal);
        }
    }
}
