/*
 * Builds and shows the app's dialogs in one call. Each method constructs the dialog on the given
 * Activity, sets whether back or an outside touch may dismiss it, attaches the single listener and
 * calls show. Most dialogs are dismissable. The privacy dialog never is, and the code dialog is
 * not when inspect is true. Only showSaleRulesDialog returns its dialog; the others give the
 * caller no handle to it.
 */
package app.config;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.bean.SaleRulesResolverBean;
import com.garremex.apps.mobile.yihua.bean.goods.GoodsBean;

import dialog.CancelAccountDialog;
import dialog.CaptchaDialog;
import dialog.ChoiceDialog;
import dialog.CodeDialog;
import dialog.ConfirmDialog;
import dialog.DualChoiceDialog;
import dialog.GoodsPurchaseDialog;
import dialog.OptionDialog;
import dialog.PermissionHelper;
import dialog.PrivacyDialog;
import dialog.RatingDialog;

/**
 * 对话框辅助工具类：方便窗口的初始化及调用
 *
 *
 */
public class DialogLauncher {

    /**
     * Dismissable by back or an outside touch. The listener is attached before show, so the first
     * interaction already reaches it.
     */
    public static void showConfirmDialog(@NonNull Activity activity, ConfirmDialog.OnConfirmListener listener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setListener(listener);
        confirmDialog.show();
    }

    /**
     * Shows an OptionDialog with the same dismiss settings and listener wiring as the confirm
     * dialog.
     */
    public static void showAlertDialog(@NonNull Activity activity, OptionDialog.OnOptionListener listener) {
        OptionDialog optionDialog = new OptionDialog(activity);
        optionDialog.setCancelable(true);
        optionDialog.setCanceledOnTouchOutside(true);
        optionDialog.setListener(listener);
        optionDialog.show();
    }

    /**
     * Returns the shown instance so the caller can keep working with it later, for example after
     * the address listener fires.
     */
    public static GoodsPurchaseDialog showSaleRulesDialog(@NonNull Activity activity, GoodsBean goodsBean, SaleRulesResolverBean ruleResolverBean, GoodsPurchaseDialog.OnAddressClickListener listener) {
        GoodsPurchaseDialog goodsPurchaseDialog = new GoodsPurchaseDialog(activity, goodsBean, ruleResolverBean);
        goodsPurchaseDialog.setCancelable(true);
        goodsPurchaseDialog.setCanceledOnTouchOutside(true);
        goodsPurchaseDialog.setListener(listener);
        goodsPurchaseDialog.show();
        return goodsPurchaseDialog;
    }

    /**
     * Shorthand for showInputDialogFull with a null transfer code and purpose 0.
     */
    public static void showInputDialog(@NonNull Activity activity, String phone, CaptchaDialog.OnVerifiedListener listener) {
        showInputDialogFull(activity, phone, null, 0, listener);
    }

    /**
     * phone, transferCode and purpose are handed unchanged to the CaptchaDialog constructor, which
     * decides how they are used.
     */
    public static void showInputDialogFull(@NonNull Activity activity, String phone, String transferCode, int purpose, CaptchaDialog.OnVerifiedListener listener) {
        CaptchaDialog captchaDialog = new CaptchaDialog(activity, phone, transferCode, purpose);
        captchaDialog.setCancelable(true);
        captchaDialog.setCanceledOnTouchOutside(true);
        captchaDialog.setListener(listener);
        captchaDialog.show();
    }

    /**
     * Shows a CancelAccountDialog, dismissable like the others.
     */
    public static void showOptionDialog(@NonNull Activity activity, CancelAccountDialog.OnCancelAccountListener listener) {
        CancelAccountDialog cancelAccountDialog = new CancelAccountDialog(activity);
        cancelAccountDialog.setCancelable(true);
        cancelAccountDialog.setCanceledOnTouchOutside(true);
        cancelAccountDialog.setListener(listener);
        cancelAccountDialog.show();
    }

    /**
     * Shows a ChoiceDialog with the standard dismissable settings.
     */
    public static void showChoiceDialog(@NonNull Activity activity, ChoiceDialog.OnChoiceListener listener) {
        ChoiceDialog choiceDialog = new ChoiceDialog(activity);
        choiceDialog.setCancelable(true);
        choiceDialog.setCanceledOnTouchOutside(true);
        choiceDialog.setListener(listener);
        choiceDialog.show();
    }

    /**
     * Shows a DualChoiceDialog with the standard dismissable settings.
     */
    public static void showListDialog(@NonNull Activity activity, DualChoiceDialog.OnDualChoiceListener listener) {
        DualChoiceDialog dualChoiceDialog = new DualChoiceDialog(activity);
        dualChoiceDialog.setCancelable(true);
        dualChoiceDialog.setCanceledOnTouchOutside(true);
        dualChoiceDialog.setListener(listener);
        dualChoiceDialog.show();
    }

    /**
     * Shows a RatingDialog with the standard dismissable settings.
     */
    public static void showRatingDialog(@NonNull Activity activity, RatingDialog.OnRatingListener listener) {
        RatingDialog ratingDialog = new RatingDialog(activity);
        ratingDialog.setCancelable(true);
        ratingDialog.setCanceledOnTouchOutside(true);
        ratingDialog.setListener(listener);
        ratingDialog.show();
    }

    /**
     * Shows a PrivacyDialog that back and outside touches cannot dismiss, so it closes only
     * through the dialog's own controls and listener.
     */
    public static void showProgressDialog(@NonNull Activity activity, PrivacyDialog.PrivacyListener listener) {
        PrivacyDialog progressDialog = new PrivacyDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setListener(listener);
        progressDialog.show();
    }

    /**
     * PermissionHelper is shown as a dialog here, using the same dismiss setters as the other
     * dialogs.
     */
    public static void showPromptDialog(@NonNull Activity activity, PermissionHelper.PermissionCallback listener) {
        PermissionHelper permissionHelper = new PermissionHelper(activity);
        permissionHelper.setCancelable(true);
        permissionHelper.setCanceledOnTouchOutside(true);
        permissionHelper.setListener(listener);
        permissionHelper.show();
    }

    /**
     * inspect is passed to the constructor and also sets dismissability inversely: true makes the
     * dialog dismissable only from within, false allows back and outside touches.
     */
    public static void showCodeDialog(@NonNull Activity activity, String title, String message, boolean inspect, CodeDialog.OnCodeListener listener) {
        CodeDialog codeDialog = new CodeDialog(activity, title, message, inspect);
        codeDialog.setCancelable(!inspect);
        codeDialog.setCanceledOnTouchOutside(!inspect);
        codeDialog.setListener(listener);
        codeDialog.show();
    }
}
