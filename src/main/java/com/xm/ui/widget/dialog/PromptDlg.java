/*
 * Static helpers that build prompt dialogs: text prompts with one to three buttons on
 * MyAlertDialog, a dialog that wraps any caller view, and a text-input dialog through EditDialog.
 * Most text prompts share one static map from message to last show time. isShowing checks and
 * records a message before its dialog is built, and each button handler and dismiss listener calls
 * dismissDlg to drop that entry, which is what haveDlgShow reports on. Button handlers run the
 * caller's listener first, then dismiss the dialog, then clear the entry. Dialogs are built only
 * when UIUtils.isTopActivity accepts the context, and the MyAlertDialog and custom-view builders
 * print exceptions rather than throw them.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

import java.util.HashMap;

public class PromptDlg extends BaseDlg {
    // 设置通知权限的弹窗弹出间隔为30分钟
    private static final int SHOW_NOTIFICATION_PERMISSION_TIPS_INTERVAL = 1000 * 60 * 30;
    // 相同的dlg间隔5秒，重复弹出忽略
    private static final int SAME_DLG_SHOW_TIMES = 5 * 1000;

    /**
     * Keyed by the message object itself (a String or a Spanned), so two calls with equal text
     * share one entry. The value is the System.currentTimeMillis() time at which isShowing last
     * let that message through.
     */
    private static HashMap<Object, Long> isDialogShow = new HashMap<Object, Long>();

    // 判断相同的dlg是否在间隔内已显示，未显示则记录本次显示时间
    private static boolean isShowing(Object obj) {
        // With a null map both the check and the record are skipped, so every call passes.
        if (isDialogShow != null) {
            synchronized (isDialogShow) {
                if (isDialogShow.containsKey(obj)) {
                    long ts = isDialogShow.get(obj);
                    long ts_now = System.currentTimeMillis();
                    // Example: an entry stamped at 10,000 ms and a new call at 14,000 ms give a
                    // gap of 4,000, which is within 5,000, so the call is ignored. A match inside
                    // the window returns without refreshing the stamp, so the window is measured
                    // from the last accepted show, not the last attempt.
                    if ((ts_now - ts) <= SAME_DLG_SHOW_TIMES) {
                        return true;
                    }
                }
            }
            // Reached for a new key or an expired one, and the stamp is overwritten. A message can
            // therefore pass again 5 seconds after its last accepted show, even if its earlier
            // dialog is still open; a call at 16,000 ms in the example above moves the stamp to
            // 16,000.
            isDialogShow.put(obj, System.currentTimeMillis());
        }
        return false;
    }


    /**
     * 判断此刻是否有dlg显示
     */
    public static boolean haveDlgShow() {
        // True while any key is in the map, however old its stamp, since entries leave only
        // through dismissDlg. onShowMoreDlg and the custom-view dialogs never add entries, so they
        // are not counted here.
        if (isDialogShow != null) {
            synchronized (isDialogShow) {
                return !isDialogShow.isEmpty();
            }
        }

        return false;
    }

    /**
     * Removes this message's entry, so haveDlgShow stops counting it and the next isShowing for
     * the same text passes at once. It is called from both the button handlers and the dismiss
     * listener, so a missing key must be tolerated, which the containsKey check does.
     */
    private static void dismissDlg(Object obj) {
        if (isDialogShow != null) {
            synchronized (isDialogShow) {
                if (isDialogShow.containsKey(obj)) {
                    isDialogShow.remove(obj);
                }
            }
        }
    }

    /**
     * Single OK button labelled from R.string.ok; ls may be null, in which case OK only closes the
     * dialog and clears the entry.
     */
    public final static void onShow(Context context, final String msg, final View.OnClickListener ls,
                                    boolean cancelable) {
        // isShowing must run first: it rejects a repeat within 5 seconds and also records this
        // message, so the entry exists before any handler can remove it.
        if (isShowing(msg)) {
            return;
        }
        try {
            // When this is false no dialog is built, but the entry isShowing just recorded
            // remains. The same text is then ignored for 5 seconds, and haveDlgShow keeps
            // reporting true.
            if (UIUtils.isTopActivity(context)) {
                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ls != null) {
                            ls.onClick(view);
                        }
                        // The caller's listener runs before dismiss, so it still sees the dialog
                        // open. dismissDlg runs here and may run again from the dismiss listener,
                        // which is harmless because removing an absent key does nothing.
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                // Covers closes that do not go through a button, so the entry does not linger
                // after them.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);

                    }
                });

                dialog.setCancelable(cancelable);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK and Cancel buttons with fixed labels from R.string.ok and R.string.cancel; either
     * listener may be null.
     */
    public final static void onShow(Context context, final String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel, boolean cancelable) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {
                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);

                    }
                });

                dialog.setCancelable(cancelable);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller-supplied labels for both buttons. The argument order puts the cancel text and
     * listener before the ok ones.
     */
    public final static void onShow(Context context, final String msg, String cancel_str, String ok_str,
                                    final View.OnClickListener cancel, final View.OnClickListener ok, boolean cancelable) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {
                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setNegativeButton(cancel_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setPositiveButton(ok_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);
                    }
                });
                dialog.setCancelable(cancelable);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-button form, but the dialog is always cancelable.
     */
    public final static void onShow(Context context, final String msg, final View.OnClickListener ls) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {
                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ls != null) {
                            ls.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);

                    }
                });

                dialog.setCancelable(true);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK/Cancel pair like the five-argument form, but always cancelable.
     */
    public final static void onShow(Context context, final String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {

                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        dismissDlg(msg);

                    }
                });
                dialog.setCancelable(true);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the OK/Cancel form, with msgGravity handed to setTitleGravity after the buttons and
     * listeners are set.
     */
    public final static void onShow(Context context, final String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel, int msgGravity) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {

                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });

                // Removes the key when this dialog is closed without a button, so haveDlgShow
                // stops reporting it.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);
                    }
                });
                dialog.setCancelable(true);

                // 设置内容显示位置
                dialog.setTitleGravity(msgGravity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller-labelled pair like the seven-argument form, but always cancelable.
     */
    public final static void onShow(Context context, final String msg, String cancel_str, String ok_str,
                                    final View.OnClickListener cancel, final View.OnClickListener ok) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {

                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setNegativeButton(cancel_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setPositiveButton(ok_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);

                    }
                });
                dialog.setCancelable(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 自动消失式弹窗，time 为倒计时时长
    public final static void onShowAndAutoDismiss(Context context, final String msg, String cancel_str, String ok_str,
                                                  long time, final View.OnClickListener cancel, final View.OnClickListener ok) {
        if (isShowing(msg)) {
            return;
        }
        // A non-positive time shows nothing. Because isShowing has already run, the message is
        // still recorded and repeats are ignored for 5 seconds.
        if (time <= 0) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {
                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setNegativeButton(cancel_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setPositiveButton(ok_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);
                    }
                });
                dialog.setCancelable(false);
                // 开始自动消失的计时
                dialog.showCancelCountDown(time);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all dialogs. It is written only when the checkbox dialog's negative button is
     * clicked, and it keeps that value until the next such click.
     */
    public static boolean mNotAgainIsChecked = false;

    /**
     * One visible button: the positive button is hidden, the negative button carries cancel_str,
     * and visibility and checkboxText go to the not-again checkbox.
     */
    public final static void onShow(Context context, final String msg, String cancel_str, int cancel_color,
                                    int visibility, String checkboxText, final View.OnClickListener cancel) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {

                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);

                // cancel_color is a color resource id resolved through getResources().getColor,
                // not an ARGB value. The same resolved color is passed for both arguments.
                dialog.setButtonTextColor(context.getResources().getColor(cancel_color),
                        context.getResources().getColor(cancel_color));
                // 隐藏第二个按钮
                dialog.HidePositiveButton();
                // 设置"不再提醒"勾选框
                dialog.setNotAgainVisibility(visibility, checkboxText);

                // 设置取消按钮文字和点击事件
                dialog.setNegativeButton(cancel_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        // Read before the listener runs, so cancel can already read
                        // mNotAgainIsChecked. Closing the dialog without this button leaves the
                        // previous value in place.
                        mNotAgainIsChecked = dialog.isNotAgainChecked();
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });

                // 设置消失监听
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);

                    }
                });

                dialog.setCancelable(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three buttons: OK, Cancel and a centre button labelled from R.string.never_show. Each button
     * runs its own listener, then closes the dialog and clears the entry.
     */
    public final static void onShow(Context context, final String msg, final View.OnClickListener ok,
                                    final View.OnClickListener cancel, final View.OnClickListener neverShow) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {

                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });

                dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setCenterButton(context.getString(R.string.never_show), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (neverShow != null) {
                            neverShow.onClick(v);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);

                    }
                });
                dialog.setCancelable(true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other text prompts, this never touches the shown-message map. Identical calls are
     * not suppressed, haveDlgShow does not see this dialog, its dismiss listener is empty, and it
     * is not cancelable.
     */
    public final static void onShowMoreDlg(Context context, String msg, final View.OnClickListener ok,
                                           final View.OnClickListener cancel) {
        try {
            if (UIUtils.isTopActivity(context)) {

                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialog.setCancelable(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps contentView at the style's default size, cancelable, with no dismiss callback.
     */
    public static Dialog onShow(Context context, View contentView) {
        return onShow(context, contentView, 0, 0, true, null);
    }

    /**
     * Keeps the default size while the caller chooses cancelable and an optional dismiss callback.
     */
    public static Dialog onShow(Context context, View contentView, boolean cancelable,
                                final DialogInterface.OnDismissListener onDismissListener) {
        return onShow(context, contentView, 0, 0, cancelable, onDismissListener);
    }

    /**
     * Returns the shown Dialog, or null when the context is not the top activity or any step
     * throws.
     */
    public static Dialog onShow(Context context, final View contentView, int width, int height, boolean cancelable,
                                final DialogInterface.OnDismissListener onDismissListener) {
        try {
            if (!UIUtils.isTopActivity(context)) {
                return null;
            }
            // R.style.custom_dialog supplies the window theme, and the caller's view is the whole
            // content instead of a MyAlertDialog layout.
            final Dialog dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(contentView);

            Window window = dialog.getWindow();

            // Zero keeps the size that comes from the style. Any non-zero side is set and the
            // window is centred. Example: width 600 and height 0 give params.width 600, leave the
            // height untouched and set gravity to CENTER.
            if (width != 0 || height != 0) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                if (width != 0) {
                    params.width = width;
                }
                if (height != 0) {
                    params.height = height;
                }
                window.setAttributes(params);
            }

            // The transparent window background leaves only contentView's own drawing visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            dialog.show();

            // Registered after show(). On dismiss the caller's listener runs first, then every
            // child is removed from contentView's parent. This detaches contentView so a later
            // dialog can take it, because Android refuses to add a view that still has a parent.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(dialogInterface);
                    }
                    ((ViewGroup) contentView.getParent()).removeAllViews();
                }
            });
            dialog.setCancelable(cancelable);

            return dialog;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Spanned counterpart of the caller-labelled form. The Spanned object itself is the map key,
     * so repeat suppression depends on its equals.
     */
    public final static void onShow(Context context, final Spanned msg, String cancel_str, String ok_str,
                                    final View.OnClickListener cancel, final View.OnClickListener ok, boolean cancelable) {
        if (isShowing(msg)) {
            return;
        }
        try {
            if (UIUtils.isTopActivity(context)) {
                final MyAlertDialog dialog = new MyAlertDialog(context);
                dialog.setTitle(msg);
                dialog.setNegativeButton(cancel_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (cancel != null) {
                            cancel.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setPositiveButton(ok_str, new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ok != null) {
                            ok.onClick(view);
                        }
                        dialog.dismiss();
                        dismissDlg(msg);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismissDlg(msg);
                    }
                });
                dialog.setCancelable(cancelable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void onShowEditDialog(final Context context, String title, String content,
                                              final EditDialog.OnEditContentListener listener) {
        // Delegates with a null dismiss listener.
        onShowEditDialog(context, title, content, listener, null);
    }

    public static final void onShowEditDialog(final Context context, String title, String content,
                                              final EditDialog.OnEditContentListener listener,
                                              final EditDialog.OnDismissListener dismissListener) {
        // EditDialog.getInstance supplies the dialog, and the title and starting text are applied
        // before the buttons and listeners.
        final EditDialog dialog = EditDialog.getInstance(context);

        if (dialog != null) {
            dialog.setTitle(title);
            dialog.setInputText(content);
        }

        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes with dismiss(true) and reports no text.
                dialog.dismiss(true);
            }
        });
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before getInputText is read, and the text then goes to
                // listener.onResult. With a null listener this button only closes the dialog.
                dialog.dismiss(true);
                String text = dialog.getInputText();
                if (listener != null) {
                    listener.onResult(text);
                }
            }
        });

        // Passes both the DialogInterface and EditDialog's positive flag on to the caller's
        // listener, if there is one.
        dialog.setOnDismissListener(new EditDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface, boolean positive) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface, positive);
                }
            }
        });

        /** 设置是否可在外部取消*/
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Override from BaseDlg, left empty. Every click is handled by the listeners attached to each
     * dialog.
     */
    @Override
    public void onClick(View view) {

    }

}
