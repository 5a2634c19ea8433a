package com.obvilor.minius.activitymanager;

/**
 * The same base screen as MyBaseActivity, under the name some screens extend.
 */
public class BaseActivity extends MyBaseActivity {
}
