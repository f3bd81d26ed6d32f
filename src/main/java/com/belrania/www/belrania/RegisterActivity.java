/*
 * Sign-up screen that checks the form locally, posts the details to a register endpoint and, on an
 * accepted reply, moves to GetOtp carrying the mobile number and password. onCreate binds the
 * views and three click handlers: two links open LoginActivity and OurTerms, and the register
 * button runs its checks in order, stopping at the first failure with a toast. Only when every
 * check passes does a background task call register, and onPostExecute picks an error dialog or
 * the OTP screen from the reply text.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class RegisterActivity extends Activity {

    Button button;

    EditText txtName,
            txtMobile,
            txtMpass,
            txtCmpass,
            txtCity,
            txtSponsor,
            txtPanno,
            txtAadhar,
            txtEmail;

    /**
     * Filled by the register button handler and read by the background task; ret holds the server
     * reply for onPostExecute.
     */
    String name,mobile,mpass,cmpass,city ,sponsor, panno,aadhar,email,ret;
    Boolean myflag;
    SessionManager session;
    AlertDialogManager alert = new AlertDialogManager();
    CheckBox terms_conditions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myflag = true;
        setContentView(R.layout.signup_layout);
        // Allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtMpass = findViewById(R.id.txtMpass);
        txtCmpass = findViewById(R.id.txtCmpass);
        txtCity = findViewById(R.id.txtCity);
        txtPanno = findViewById(R.id.txtPanno);
        txtEmail = findViewById(R.id.txtEmail);
        button = findViewById(R.id.btnRegister);
        terms_conditions = findViewById(R.id.terms_conditions);


        TextView textView = findViewById(R.id.already_user);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login screen without finishing this one, so back returns to the
                // sign-up form.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        TextView terms = findViewById(R.id.showTerms);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OurTerms.class);
                startActivity(intent);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inputs are copied into fields at tap time; the background task reads these
                // fields, not the EditTexts.
                name = txtName.getText().toString();
                mobile = txtMobile.getText().toString();
                mpass = txtMpass.getText().toString();
                cmpass = txtCmpass.getText().toString();
                city = txtCity.getText().toString();
                panno = txtPanno.getText().toString();
                email = txtEmail.getText().toString();

                final View rootView = getWindow().getDecorView().getRootView();

                // The first failing check wins; e.g. an empty city together with mismatched
                // passwords reports only that all fields are required. panno is not among the
                // checked fields and may be sent empty.
                if(name.equals("") || name.length() == 0  ){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "All fields are required.");
                }
                else if(mobile.equals("") || mobile.length() == 0  ){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "All fields are required.");
                }
                else if(mpass.equals("") || mpass.length() == 0  ){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "All fields are required.");
                }
                else if(city.equals("") || city.length() == 0  ){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "All fields are required.");
                }

                else if(cmpass.equals("") || cmpass.length() == 0  ){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "All fields are required.");
                }
                else if(email.equals("")){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "All fields are required.");
                }
                else if(!mpass.equals(cmpass)){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "Both password doesn't match.");
                }
                else if(!terms_conditions.isChecked()){
                    new CustomToast().Show_Toast(getApplicationContext(), rootView,  "Please select Terms and Conditions.");
                }else {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // register never returns null, so ret is at least the empty string
                            // when onPostExecute runs.
                            ret = register(name, mobile, mpass, city, sponsor, panno, aadhar, email);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Replies "2" and "3" are error codes; any other non-empty reply
                            // counts as success, and an empty reply, as after a connection
                            // failure, does nothing.
                            if (ret.compareTo("2") == 0) {
                                alert.showAlertDialog(RegisterActivity.this, "Error !", "UserID not Generated, Do Not Use ' in any field", false);

                            } else if (ret.compareTo("3") == 0) {
                                alert.showAlertDialog(RegisterActivity.this, "Error !", "Only One ID is allowed for One Mobile '", false);

                            } else if (!ret.isEmpty()) {
                                // The mobile number and password travel to GetOtp as extras
                                // "mobile" and "mpass"; finish() keeps back navigation from
                                // returning to the filled form.
                                Intent i = new Intent(getApplicationContext(), GetOtp.class);
                                i.putExtra("mobile", mobile);
                                i.putExtra("mpass", mpass);

                                startActivity(i);
                                finish();
                            }
                        }
                    }.execute();
        }

            }
        });

    }

    /**
     * Opens the terms screen the same way as the showTerms link handler in onCreate.
     */
    public void showTerms(){
        Intent i = new Intent(getApplicationContext(), OurTerms.class);
        startActivity(i);
    }

    /**
     * Places name, mobile, mpass, city, panno and email in a form-encoded POST body; sponsor and
     * aadhar are accepted as parameters but not put in the body. Returns the reply with line
     * breaks dropped, or the empty string on any exception.
     */
    public String register(String name, String mobile, String mpass, String city,String sponsor,String panno,String aadhar,String email) {
        String mystr="";
        StringBuilder result = new StringBuilder();
        try {
            // Defined URL  where to send data
            URL url = new URL("http://www.mobileportal.example/android/register.php");

            // Send POST data request
            URLConnection conn = url.openConnection();
            // setDoOutput turns the request into a POST carrying the body written below.
            conn.setDoOutput(true);
            String data = URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(name, "UTF-8");
            data += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(mobile, "UTF-8");
            data += "&" + URLEncoder.encode("mpass", "UTF-8") + "=" + URLEncoder.encode(mpass, "UTF-8");
            data += "&" + URLEncoder.encode("city", "UTF-8") + "=" + URLEncoder.encode(city, "UTF-8");
            data += "&" + URLEncoder.encode("panno", "UTF-8") + "=" + URLEncoder.encode(panno, "UTF-8");
            data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            // Reading the response completes the request; lines are joined without separators,
            // e.g. "1234\n" arrives as "1234".
            InputStream in = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            mystr = result.toString();

            in.close();
        } catch (Exception e) {
            alert.showAlertDialog(RegisterActivity.this, "Login failed..", "Cant Connect to Server", false);
        }
        return mystr;
    }

}
