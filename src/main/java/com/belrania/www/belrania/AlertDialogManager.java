package com.belrania.www.belrania;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

    // status: true a success, false a failure, null neither; it picks the dialog's icon
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null);
        if (status != null) {
            builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        }
        builder.show();
    }
}
