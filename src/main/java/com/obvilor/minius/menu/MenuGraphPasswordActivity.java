/*
 * Lets the user set, remove or reset a graph password by hosting MenuGraphPasswordFragment and
 * handling each finished drawing in onPaintFinish. The gFlag intent extra picks the mode, and set
 * is the default. Each new prompt replaces the fragment with a fresh instance carrying the new tip
 * text. Set mode needs the same pattern drawn twice in a row, tracked by step and savedPattern,
 * and then saves it through MenuConfig as "row,column" pairs joined by "|". Remove and reset modes
 * first compare the drawing with the stored string; reset then switches mFlag to set, so the
 * following drawings go through the set path.
 */
package com.obvilor.minius.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.activitymanager.MyBaseFragmentActivity;
import com.obvilor.minius.menu.LockPatternView.Cell;
import com.obvilor.minius.menu.MenuGraphPasswordFragment.OnPaintFinishListener;
import com.obvilor.utils.umengsocial.UmengStatistics;

import java.util.List;

public class MenuGraphPasswordActivity extends MyBaseFragmentActivity implements OnPaintFinishListener
{
    /**
     * Intent extra key whose value is one of gFlagSet, gFlagRemove or gFlagReset.
     */
    public static final String gFlagStr = "gFlag";

    public static final int gFlagReset = 3;

    public static final int gFlagSet = 1;

    public static final int gFlagRemove = 2;

    /**
     * 当前是删除密码还是设置密码
     */
    public int mFlag;

    /**
     * 绘制两次图形密码时，设置的第几次
     */
    private int step = 1;

    /**
     * 保存已经绘制过的图形密码
     */
    private List<Cell> savedPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_graph_password_activity);
        setupNavigationBar();
        showFlagTips();
    }

    private void setupNavigationBar()
    {
        // 左侧返回按钮
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(
                new GraphPasswordBackClickListener(this));

        // 隐藏右侧的系统消息按钮
        findViewById(R.id.common_navigationbar_rightImageView).setVisibility(View.GONE);

        // 标题修改
        TextView titleView = (TextView) findViewById(R.id.common_navigationbar_title);
        titleView.setText("图形密码");
    }

    private void showFragment(String tips)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MenuGraphPasswordFragment fragment = MenuGraphPasswordFragment.newInstance(tips);
        // Only the first fragment is added; later prompts use replace, so the container holds one
        // fragment at a time.
        ft.add(R.id.menu_graph_password_container, fragment);
        ft.commit();
    }

    /**
     * 显示对应的界面，例如绘制图形密码或者输入原图形密码
     */
    private void showFlagTips()
    {
        // A missing extra means set mode. A value other than 1, 2 or 3 shows no fragment, so
        // onPaintFinish is never called.
        mFlag = getIntent().getIntExtra(gFlagStr, gFlagSet);

        if (mFlag == gFlagSet)
        {
            showFragment("请绘制图案密码");
        }
        else if (mFlag == gFlagRemove)
        {
            showFragment("请输入原先设置的图案");
        }
        else if (mFlag == gFlagReset)
        {
            showFragment("请输入原先设置的图案");
        }
    }

    private void replaceFragment(String tips)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MenuGraphPasswordFragment fragment = MenuGraphPasswordFragment.newInstance(tips);
        ft.replace(R.id.menu_graph_password_container, fragment);
        ft.commit();
    }

    /**
     * 绘制的两次图形的密码不一致，需要重新设置
     */
    private void onPatternMismatch()
    {
        // Clearing the first drawing and returning to step 1 makes the next drawing count as a
        // first entry again.
        savedPattern.clear();
        step = 1;
        replaceFragment("两次密码不一致，请重新设置");
    }

    /**
     * 保存绘制的图形密码
     */
    private void saveNewPassword()
    {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : savedPattern)
        {
            sb.append(cell.getRow() + "," + cell.getColumn() + "|");
        }
        // Drops the trailing "|"; for example cells (0,0), (1,1), (2,2) become "0,0|1,1|2,2|" and
        // then "0,0|1,1|2,2". The list must be non-empty, and the fragment only forwards patterns
        // of four or more cells.
        sb.deleteCharAt(sb.length() - 1);

        MenuConfig.getInstance().savePassword(this, sb.toString(), "Graph_Password");
        Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(0, 0);
        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.MenuSetting_setGraphicalPassword);
    }

    /**
     * 处理用户第一次或第二次绘制的图形密码
     */
    private void handlePatternEntry(List<Cell> pattern)
    {
        // Step 1 keeps the drawn list as savedPattern and asks for the same pattern again; step 2
        // compares it with that list.
        if (step == 1)
        {
            ++step;
            savedPattern = pattern;
            replaceFragment("请再次绘制图案密码");
        }
        else if (step == 2)
        {
            // Sizes are compared first, so the index loop below cannot go past the end of either
            // list.
            if (pattern.size() != savedPattern.size())
            {
                onPatternMismatch();
                return;
            }
            for (int i = 0; i < savedPattern.size(); ++i)
            {
                Cell c1 = pattern.get(i);
                Cell c2 = savedPattern.get(i);
                if (c1.getRow() != c2.getRow() || c1.getColumn() != c2.getColumn())
                {
                    onPatternMismatch();
                    return;
                }
            }
            saveNewPassword();
        }
    }

    /**
     * 判断当前绘制的图形密码是否与保存的密码一致
     * 
     * @param pattern
     */
    private boolean matchesSavedPattern(List<Cell> pattern)
    {
        // The drawing is encoded the same way as in saveNewPassword, so equal patterns give equal
        // strings. A null stored value never matches, because the built string is never null.
        String savedPattern = MenuConfig.getInstance().readPassword(this);
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern)
        {
            sb.append(cell.getRow() + "," + cell.getColumn() + "|");
        }
        sb.deleteCharAt(sb.length() - 1);

        return TextUtils.equals(savedPattern, sb.toString());
    }

    @Override
    public void onPaintFinish(List<Cell> pattern)
    {
        if (mFlag == gFlagRemove)
        {
            if (matchesSavedPattern(pattern))
            {
                // 取消图形密码开关
                MenuConfig.getInstance().saveBasicSettingItem(this, "Graph_Password", false);
                finish();
                overridePendingTransition(0, 0);
                UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.MenuSetting_closeGraphicalPassword);
            }
            else
            {
                // A wrong pattern only shows a retry tip; the mode stays the same and there is no
                // limit on attempts.
                replaceFragment("密码不对，请重新输入");
            }
        }
        else if (mFlag == gFlagSet)
        {
            handlePatternEntry(pattern);
        }
        else if (mFlag == gFlagReset)
        {
            if (matchesSavedPattern(pattern))
            {
                replaceFragment("请绘制图案密码");
                // Switching to set mode after verification means the next drawings go to
                // handlePatternEntry. step is still 1 there, because reset mode never advanced it.
                mFlag = gFlagSet;
            }
            else
            {
                replaceFragment("密码不对，请重新输入");
            }
        }
    }
}
