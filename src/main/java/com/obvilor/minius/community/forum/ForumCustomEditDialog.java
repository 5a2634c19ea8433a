/*
 * Wraps a CustomDialog as a single-line editable prompt. show builds a new dialog from the given
 * texts, callbacks and maximum length, dismissing any earlier one. The other methods act on that
 * current dialog, so show must have run first. Callers report the outcome of the entered text
 * through notifyResultChanged, which either closes the dialog or shows the message in the hint
 * view that show hides.
 */
package com.obvilor.minius.community.forum;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarano.lovershouse.R;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.utils.CommonUtils;

public class ForumCustomEditDialog
{
    /**
     * Latest dialog built by show; null until then.
     */
    private CustomDialog dialog = null;
    private Context context;

    public void show(Context context, String title, String message, String negativeButtonText, String positiveButtonText,
                     Runnable negativeRunnable, Runnable positiveRunnable,
                     int maxLength)
    {
        // A null context returns without building or storing anything.
        if(context == null)
        {
            return;
        }
        this.context = context;
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (title != null)
        {
            builder.setTitle(title);
        }

        if (message != null)
        {
            builder.setMessage(message);
        }
        // A null label leaves that button out, and a label without a Runnable gives a button with
        // no listener. The negative and positive buttons use different listener classes.
        if (negativeButtonText != null)
        {
            if (negativeRunnable == null)
            {
                builder.setNegativeButton(negativeButtonText, null);
            }
            else
            {
                builder.setNegativeButton(negativeButtonText,
                        new DialogConfirmListener(this, negativeRunnable));
            }
        }

        if (positiveButtonText != null)
        {
            if (positiveRunnable == null)
            {
                builder.setPositiveButton(positiveButtonText, null);
            }
            else
            {
                builder.setPositiveButton(positiveButtonText,
                        new RunnableClickListener(this, positiveRunnable));
            }
        }

        builder.setContentEditable(true);
        builder.setContentSingleLine(true);
        builder.setContentMaxLength(maxLength);

        // Any dialog from an earlier show is dismissed before the field is replaced, so only the
        // newest stays open.
        if(dialog != null)
        {
            dialog.dismiss();
        }

        dialog = builder.create();
        try
        {
            EditText editText = dialog.getEditTextView();
            editText.setSelection(editText.getText().length());//move cursor to end of text
            editText.setBackgroundResource(R.drawable.community_custom_edit_textview_bg);
            editText.setGravity(Gravity.CENTER);
            // The result hint starts hidden; notifyResultChanged(false, ...) reveals it.
            dialog.getResultHintView().setVisibility(View.GONE);
            dialog.show();
        }
        catch (Exception ex)
        {
            // Any exception while setting up the edit field or showing is caught and discarded, so
            // show still returns normally.
            ex.toString();
        }
    }

    public void dismiss()
    {
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }

    public void showSoftKeyBoard()
    {
        // Requires a prior show. The edit field takes focus before the keyboard is requested for
        // it.
        EditText editText = dialog.getEditTextView();
        editText.setFocusable(true);
        editText.requestFocus();
        CommonUtils.showSoftKeyboard(context, editText);
    }

    public void hideSoftKeyBoard(View view)
    {
        view.setFocusable(true);
        view.requestFocus();
        CommonUtils.hideSoftKeyboard(context, view);
    }

    public String getContentText()
    {
        return dialog.getContentText();
    }

    public void setContentText(String contentText)
    {
        dialog.setContentText(contentText);
    }

    public EditText getEditText()
    {
        return dialog.getEditTextView();
    }

    public Button getNegativeButton()
    {
        return dialog.getNegativeButton();
    }

    public Button getPositiveButton()
    {
        return dialog.getPositiveButton();
    }

    public void notifyResultChanged(boolean result, String resultMessage)
    {
        // On success the positive button takes focus to hide the keyboard, then the dialog closes.
        // On failure the dialog stays open and displays resultMessage.
        if(result)
        {
            hideSoftKeyBoard(dialog.getPositiveButton());
            dismiss();
        }
        else
        {
            dialog.getResultHintView().setVisibility(View.VISIBLE);
            dialog.getResultHintView().setText(resultMessage);
        }
    }

    public void addEmptyTxtListener(String emptyHint) {
        // Attaches to the current dialog's edit field, so call this after show.
        getEditText().addTextChangedListener(new OnEmptyListener(emptyHint));
    }

    /**
     * 输入框内容为空时显示提示文字
     */
    public class OnEmptyListener implements TextWatcher {

        private String hint;

        public OnEmptyListener(String hint) {
            this.hint = hint;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The hint is set only when the text becomes empty and is never cleared; EditText
            // shows a hint only while its text is empty.
            if (TextUtils.isEmpty(s)) {
                getEditText().setHint(hint);
            }
        }
    }
}
