/*
 * Sends a request to the server to remove one post, identified by topic and post ID, from the
 * user's collection.
 */
package com.obvilor.service.bbs;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteCollectionTask implements Runnable {
    final JSONObject request;

    DeleteCollectionTask(JSONObject request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            BBSMyCollectionService.DeleteCollection deleteCollection = (BBSMyCollectionService.DeleteCollection)request.get("BaseEvent.OBJECT");
            BBSMessages.DeleteCollection deleteCollectionRequest = new BBSMessages.DeleteCollection();
            deleteCollectionRequest.mTopic = deleteCollection.mTopic;
            deleteCollectionRequest.mPostId = deleteCollection.mPostId;
            // The server result is ignored and no response is dispatched, so a caller learns
            // nothing about success or failure from this task.
            BbsServerApi.deleteCollection(deleteCollectionRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
