/*
 * Builds, shows and returns alert and text-input dialogs on the activity from
 * SytActivityManager.lastOrDefault. Each dialog is wired to the caller's listener for button
 * clicks and cancel.
 */
package com.renrimex.utils;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialog;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.EditTextDialog;

/**
 * 弹框工具：在当前Activity上显示对话框。按钮：左=1，右=2，单按钮=0
 */
public class DialogUtil {

    /**
     * Two-button form. The returned dialog is already showing, so callers keep it only to dismiss
     * or inspect it.
     */
    public static AlertDialog alert(String msg, String left, String right, AlertDialogBase.DialogListener listener) {
        AlertDialog dialog = new AlertDialog(SytActivityManager.lastOrDefault());
        dialog.setTitle("提示");
        dialog.setContent(msg);
        dialog.setLeftRightMode(left, right);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Single-button form of the same alert.
     */
    public static AlertDialog alert(String msg, String confirm, AlertDialogBase.DialogListener listener) {
        AlertDialog dialog = new AlertDialog(SytActivityManager.lastOrDefault());
        dialog.setTitle("提示");
        dialog.setContent(msg);
        dialog.setSingleMode(confirm);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 输入框弹框；inputType 为输入类型，digits 为可输入的字符
     */
    public static EditTextDialog createEditDialog(String digits, String title, int inputType, String content, AlertDialogBase.DialogListener listener) {
        // Cancel and confirm are fixed as the left and right buttons, so the listener sees 1 for
        // 取消 and 2 for 确定, by the codes above.
        EditTextDialog dialog = new EditTextDialog(SytActivityManager.lastOrDefault());
        dialog.setTitle(title);
        dialog.setProperty(inputType, null);
        dialog.setDigits(digits);
        dialog.setContent(content);
        dialog.setLeftRightMode("取消", "确定");
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }
}
