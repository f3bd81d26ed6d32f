/*
 * Background task that requests a JSON document for the given url and mid value, converts each
 * object in its "accounts" array into a map of balance, daysgone, jdate and serial strings, and
 * shows the list in a ListView. onPreExecute creates the list, doInBackground fills it, and
 * onPostExecute binds it with a SimpleAdapter and installs a click handler that toasts the tapped
 * row's serial. Missing keys and parse errors are swallowed, giving fewer rows or none.
 */
package com.belrania.www.belrania;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

 class GetDetails extends AsyncTask<Void, Void, Void> {

    private static final String TAG = HttpHandler.class.getSimpleName();

    private ListView lv;
    String jdate,daysgone,serial,balance;
    String mid;
    ProgressDialog pDialog;
    String url;
    String mystr;
    String pass;
    private Context context;

    JSONArray accounts = null;
    JSONObject jsonObj = null;
    JSONObject c;

    // Hashmap for ListView
    ArrayList<HashMap<String, String>> contactList;


    /**
     * Only stores the target view, the request url and the mid value; the request starts when
     * execute() is called.
     */
    public GetDetails (Context context, ListView lv, String url,String mid ){
        this.context = context;
        this.lv = lv;
        this.url = url;
        this.mid = mid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created before the background step so both doInBackground and the click handler always
        // see a non-null list.
        contactList = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url,mid);

        // A null response leaves contactList empty, so the list view ends up with no rows.
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (Exception e) {
            }

            // Getting JSON Array node
            try {
                // When parsing above failed, jsonObj is null and this throws; accounts then stays
                // null and the loop below does not run.
                accounts = jsonObj.getJSONArray("accounts");
            } catch (Exception e) {

            }
            // looping through All Contacts
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                try {
                    // Elements that are not JSON objects are skipped individually.
                    c = accounts.getJSONObject(i);
                } catch (Exception e) {
                    continue;
                }
                try {
                    // An entry lacking any of the four keys is skipped whole, so every row in the
                    // list has all four values.
                    daysgone = c.getString("daysgone");
                    jdate = c.getString("jdate");
                    balance = c.getString("balance");
                    serial = c.getString("serial");
                } catch (Exception e) {
                    continue;
                }


                // tmp hash map for single contact
                HashMap<String, String> contact = new HashMap<>();

                // adding each child node to HashMap key => value

                contact.put("balance", balance);
                // Keys here must match the from-array in onPostExecute, which maps each key to the
                // view at the same index.
                contact.put("daysgone", daysgone);
                contact.put("jdate", jdate);
                contact.put("serial", serial);

                // adding contact to contact list
                contactList.add(contact);
            }
        }



        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        /**
         * Updating parsed JSON data into ListView
         * */

        ListAdapter adapter = new SimpleAdapter(
                context, contactList,
                R.layout.list_item1, new String[]{"daysgone", "serial",
                "jdate", "balance"}, new int[]{R.id.daysgone,
                R.id.serial, R.id.jdate ,R.id.balance});

        // The adapter is built over contactList itself, so a row's position equals its index in
        // contactList, which the click handler relies on.
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes contactList directly; e.g. tapping the third row toasts the
                // "serial" of contactList.get(2).
                Toast.makeText(context,contactList.get(position).get("serial"), Toast.LENGTH_LONG).show();

            }
        });
    }

}
