/*
 * Creates the response handler on the UI thread and registers it with the presenter dispatcher
 * under its toString() key, the same key outgoing requests carry as their tag.
 */
package com.obvilor.minius.signin2;

import com.obvilor.dispatcher.PresenterDispatcher;

class RegisterHandlerTask implements Runnable {
    final SignInLayoutManager2 manager;

    RegisterHandlerTask(SignInLayoutManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        //在UI线程中创建Handler
        manager.responseHandler = new ResponseHandler(this);
        PresenterDispatcher.getInstance().registerRespondHandler(manager.responseHandler.toString(), manager.responseHandler);
    }
}
