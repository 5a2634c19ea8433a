/*
 * Validates the name typed into the static edit dialog and sends a name-change request when it is
 * valid and differs from the user's current name. Otherwise it reports one reason through
 * notifyResultChanged(false, ...).
 */
package com.obvilor.minius.community;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.community.forum.ForumTextUtil;
import com.obvilor.service.bbs.BBSUserInfoService;

final class CommunityNameSubmitTask
  implements Runnable
{
  /**
   * The name in use; submitting it unchanged is refused locally without sending a request.
   */
  final String originalName;
  final Handler handler;

  CommunityNameSubmitTask(String originalName, Handler handler)
  {
    this.originalName = originalName;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    String newName = CommunityNameModifier.editDialog.getContentText();
    // A rejected name falls through the else-if chain below. The first failing check supplies the
    // message, and a name that trips none of them gets no feedback.
    if (!ForumTextUtil.isInValidBBSName(newName))
    {
      // TextUtils.equals treats two nulls as equal and otherwise compares contents.
      if (TextUtils.equals(this.originalName, newName))
      {
        CommunityNameModifier.editDialog.notifyResultChanged(false, "您正在用该名字");
      }
      else
      {
        BBSUserInfoService.ModifyName data = new BBSUserInfoService.ModifyName();
        data.mName = newName;
        ServiceDispatcher.getInstance().userRequestTransaction(data.toJSONObject(this.handler.toString()));
      }
    }
    else if (ForumTextUtil.isEmpty(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "社区名不能为空");
    else if (ForumTextUtil.containsInvalidCharacter(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "社区名不能包含表情或不合法符号");
    else if (ForumTextUtil.isAllDigitCharacter(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "社区名不能全是数字");
    else if (BBSSensitiveWordFilter.isInvalidNickName(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "该昵称不可使用");
    else if (BBSSensitiveWordFilter.containOfficialCharacters(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "该昵称包含官方字符");
  }
}
