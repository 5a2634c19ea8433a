package com.obvilor.utils.xnservicepreferenceutils;

/**
 * Default values passed to the get methods, following the steps in the note below. The TEST_ names
 * are examples of that pattern.
 */
public class XNServicePreferenceDef {
    public static final String  TEST_def_name      = "老婆";
    public static final int     TEST_def_age       = 18;
    public static final boolean TEST_def_isMale    = false;
}

/* <<<使用方法： 以 age 为例>>>
 *
 * 1.在 XNServicePreferenceKey 中定义 key 名
 * 2.在 XNServicePreferenceDef 中定义对应 key 的默认值
 * 3.在使用读取的地方使用 global 或 user 的 get 方法，并传入默认值
 *      int age = XNServicePreferenceManager.getUserInstance(context, cid).getInt(KEY_AGE, DEF_AGE);
 * 4.在需要保存的逻辑中使用 global 或 user 的 set 方法
 *      XNServicePreferenceManager.getUserInstance(context, cid).setInt(KEY_AGE, age);
 */
