/*
 * Shows the static terms layout under the title Terms.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.os.Bundle;

public class OurTerms extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setTitle("Terms");
    }
}
