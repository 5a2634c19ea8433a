/*
 * Holds a NeighborService and a JSON object so that running this task passes the object to the
 * service's handleCheckNewNeighbor.
 */
package com.obvilor.service.neighbor;

import org.json.JSONObject;

class NeighborRRunnable implements Runnable {
    final NeighborService service;
    final JSONObject object;

    NeighborRRunnable(NeighborService service, JSONObject object){
        this.service = service;
        this.object = object;
    }

    @Override
    public void run() {
        service.handleCheckNewNeighbor(object);
    }
}
