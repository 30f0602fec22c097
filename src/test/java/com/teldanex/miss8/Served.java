package com.teldanex.miss8;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The requests the backend stand-in has served, from a mark on ("METHOD host/path"). */
final class Served {

    static int mark() {
        return BackendServer.requests().size();
    }

    static List<String> since(int mark) {
        List<String> all = new ArrayList<>(BackendServer.requests());
        return all.subList(mark, all.size());
    }
}
