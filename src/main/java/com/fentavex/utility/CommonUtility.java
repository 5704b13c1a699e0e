package com.fentavex.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

public class CommonUtility {

    public interface AlertDialogueCallBack {
        void onSubmit();

        void onCancel();

        void onNeutral();
    }

    /**
     * With clearStack the new screen starts a fresh task, so back does not return to earlier ones.
     */
    public static void startNewActivity(Context context, Class<?> activity, boolean clearStack) {
        Intent intent = new Intent(context, activity);
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    public static void showAlertDialogue(Context context, String message, String positive, String negative,
                                         final AlertDialogueCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> callBack.onSubmit())
                .setNegativeButton(negative, (dialog, which) -> callBack.onCancel())
                .show();
    }
}
