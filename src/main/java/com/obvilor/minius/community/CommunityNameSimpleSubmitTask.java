/*
 * Reads the name typed into the static edit dialog and, if it passes validation, sends a
 * name-change request through the service dispatcher. It does not compare the name with the
 * current one.
 */
package com.obvilor.minius.community;

import android.os.Handler;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.community.forum.ForumTextUtil;
import com.obvilor.service.bbs.BBSUserInfoService;

final class CommunityNameSimpleSubmitTask
  implements Runnable
{
  /**
   * Only its toString() is used, as the argument to toJSONObject when the request is built.
   */
  final Handler handler;

  CommunityNameSimpleSubmitTask(Handler handler)
  {
    this.handler = handler;
  }

  @Override
  public void run()
  {
    String newName = CommunityNameModifier.editDialog.getContentText();
    // When the name is rejected, the first matching check picks the message, in this order: empty,
    // invalid characters, all digits, unusable nickname, official characters. If none of them
    // matches, the dialog gets no result.
    if (!ForumTextUtil.isInValidBBSName(newName))
    {
      BBSUserInfoService.ModifyName data = new BBSUserInfoService.ModifyName();
      data.mName = newName;
      ServiceDispatcher.getInstance().userRequestTransaction(data.toJSONObject(this.handler.toString()));
    }
    else if (ForumTextUtil.isEmpty(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "社区名不能为空");
    else if (ForumTextUtil.containsInvalidCharacter(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "社区名不能包含表情符号");
    else if (ForumTextUtil.isAllDigitCharacter(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "社区名不能全是数字");
    else if (BBSSensitiveWordFilter.isInvalidNickName(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "该昵称不可使用");
    else if (BBSSensitiveWordFilter.containOfficialCharacters(newName))
      CommunityNameModifier.editDialog.notifyResultChanged(false, "该昵称包含官方字符");
  }
}
