/*
 * Hides the name-edit dialog's soft keyboard, passing that dialog's negative button as the target
 * view.
 */
package com.obvilor.minius.community;

final class CommunityNameHideKeyboardTask
  implements Runnable
{
  @Override
  public void run()
  {
    CommunityNameModifier.editDialog.hideSoftKeyBoard(CommunityNameModifier.editDialog.getNegativeButton());
  }
}
