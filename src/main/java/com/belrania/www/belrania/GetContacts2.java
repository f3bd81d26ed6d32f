/*
 * Background task that requests a JSON document for the given url and mid value, turns each object
 * in its "accounts" array into a map of five string fields, and binds the resulting list to a
 * ListView through a SimpleAdapter. onPreExecute creates the empty list on the UI thread,
 * doInBackground fills it off the UI thread, and onPostExecute builds the adapter from it, so the
 * list exists before the background step and is only read after it ends. Parse failures are
 * swallowed: a bad document yields an empty list, and a malformed entry is skipped.
 */
package com.belrania.www.belrania;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

 class GetContacts2 extends AsyncTask<Void, Void, Void> {

    private static final String TAG = HttpHandler.class.getSimpleName();

    private ListView lv;
    String jdate,epoints,name,accno,bank;
    String balance;
    String source;
    String mid;
    ProgressDialog pDialog;
    String url;
    private Context context;
    String mystr;

    JSONArray accounts = null;
    JSONObject jsonObj = null;
    String jsonStr = null;
    JSONObject c;

    // Hashmap for ListView
    ArrayList<HashMap<String, String>> contactList;


    /**
     * Only stores the target view, the request url and the mid value sent with the request;
     * nothing runs until execute() is called.
     */
    public GetContacts2 (Context context, ListView lv, String url,String mid ){
        this.context = context;
        this.lv = lv;
        this.url = url;
        this.mid = mid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created here, before doInBackground runs, so the background loop and onPostExecute share
        // one non-null list even when nothing is parsed.
        contactList = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(url,mid);

        // A null response skips parsing entirely, leaving contactList empty so the adapter shows
        // no rows.
        if (jsonStr != null) {
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (Exception e) {
            }

            // Getting JSON Array node
            try {
                // If parsing above failed, jsonObj is still null and this call throws; the catch
                // leaves accounts null, and the loop condition then ends the loop before its first
                // pass.
                accounts = jsonObj.getJSONArray("accounts");
            } catch (Exception e) {

            }
            // looping through All Contacts
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                try {
                    // An element that is not a JSON object is skipped without aborting the rest of
                    // the list.
                    c = accounts.getJSONObject(i);
                } catch (Exception e) {
                    continue;
                }
                try {
                    // All five keys must be present; if any getString throws, the entry is dropped
                    // whole, so a row never shows partial data.
                    epoints = c.getString("epoints");
                    name = c.getString("name");
                    jdate = c.getString("jdate");
                    accno = c.getString("accno");
                    bank = c.getString("bank");
                } catch (Exception e) {
                    continue;
                }


                // tmp hash map for single contact
                HashMap<String, String> contact = new HashMap<>();

                // adding each child node to HashMap key => value

                contact.put("epoints", epoints);
                // These keys must match the from-array in onPostExecute; renaming one here but not
                // there leaves that view blank.
                contact.put("name", name);
                contact.put("jdate", jdate);
                contact.put("accno", accno);
                contact.put("bank", bank);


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
                R.layout.list_item2, new String[]{"epoints", "name",
                "jdate", "accno","bank"}, new int[]{R.id.amount,
                R.id.name, R.id.jdate ,R.id.accno , R.id.bank});

        // The i-th key in the from-array fills the i-th view id, e.g. "epoints" goes to
        // R.id.amount and "bank" to R.id.bank.
        lv.setAdapter(adapter);
    }

}
