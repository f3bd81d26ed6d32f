package com.belrania.www.belrania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

    // On the UI thread, as background requests alert too, while the screen lives; status picks the icon
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(() -> {
            if (activity.isDestroyed()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton("OK", null);
            if (status != null) {
                builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
            }
            builder.show();
        });
    }
}
