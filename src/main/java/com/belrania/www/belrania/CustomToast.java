/*
 * Shows the given error text as a short Android toast on the given context.
 */
package com.belrania.www.belrania;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class CustomToast {

    public void Show_Toast(Context context, View view, String error) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}
