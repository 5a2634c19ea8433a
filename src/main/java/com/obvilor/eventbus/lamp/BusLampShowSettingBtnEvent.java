/*
 * Data-free event; posting an instance is itself the whole signal.
 */
package com.obvilor.eventbus.lamp;

public class BusLampShowSettingBtnEvent {
    /*需要显示设置按钮*/
    public BusLampShowSettingBtnEvent () {

    }
}
