/*
 * Wraps a MenuService and one transaction JSON in a Runnable, so that HttpManager runs
 * checkCodeByNewAccount whenever it executes the task.
 */
package com.obvilor.service.menu;

import org.json.JSONObject;

// 通过HttpManager执行获取验证码的请求
class CheckCodeByNewAccountTask implements Runnable {
    final MenuService service;
    final JSONObject request;

    CheckCodeByNewAccountTask(MenuService menuService, JSONObject transRequest) {
        service = menuService;
        request = transRequest;
    }

    @Override
    public void run() {
        service.checkCodeByNewAccount(request);
    }
}
