/*
 * Adds a post to the user's collection on the server. When the call succeeds, it writes the date
 * the server returned into the locally stored collection entry for that topic and post.
 */
package com.obvilor.service.bbs;

final class UpdateCollectionDateTask implements Runnable {
    final BBSMyCollectionService.AddCollection addRequest;

    UpdateCollectionDateTask(BBSMyCollectionService.AddCollection addRequest) {
        this.addRequest = addRequest;
    }

    @Override
    public void run() {
        try {
            BBSMessages.AddCollection addCollectionRequest = new BBSMessages.AddCollection();
            addCollectionRequest.mTopic = addRequest.mTopic;
            addCollectionRequest.mPostId = addRequest.mPostId;
            boolean result = BbsServerApi.addCollection(addCollectionRequest);
            if (result) {
                new BBSPreferenceStore().updateMyCollectionDateToLocal(addRequest.mTopic, addRequest.mPostId, addCollectionRequest.mResultDate);
            }
        } catch (Exception e) {
            // Failures are only printed, and the local date is left unchanged.
            e.printStackTrace();
        }
    }
}
