/*
 * Estimates a gold jewellery amount from a rate table and VAT figure fetched once in onCreate.
 * onSuccess fills the making-charge spinner, stores the table and VAT, and sets ready to 1. Until
 * then every input listener skips recalculate, so edits made before the response take effect only
 * at the next change. recalculate looks up the rate for the selected carat label, shows it in the
 * price field and writes weight times rate, raised by making plus VAT percent, into the rate
 * field. A screenshot button checks storage permission and saves the window as a JPEG, and back or
 * home returns to MainActivity or CityActivity according to the "activity_name" extra.
 */
package com.zaltadex.igold_uae;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.c;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zaltadex.igold_uae.Activity.CityActivity;
import com.zaltadex.igold_uae.Activity.MainActivity;
import com.zaltadex.igold_uae.b.RequestCallback;
import com.zaltadex.igold_uae.b.RequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculatorActivity extends c implements RequestCallback
{
    /**
     * index is a field-level loop counter shared by recalculate and onSuccess; ready stays 0 until
     * onSuccess and gates every listener's call to recalculate.
     */
    int index, ready=0,counter=0;
    String[] makingParts;
    String apiUrl,makingLabel,
            makingPercent,weightInput="0",lastMaking,
            priceInput,rateInput,selectedJewelName,lastCarat,
            selectedJewel,rate;

    String activityName;
    /**
     * carat holds the checked radio button's text; selectedCarat holds the table label it maps to.
     */
    String carat="22CT";
    JSONArray dataArray;
    float percent;
    int vat;
    JSONObject lastItem;
    Float total;
    RadioButton selectedRadio, radioSecond, radioFourth, radioThird;
    RadioGroup karatGroup;
    Button clearButton;
    /**
     * result starts as "0.0", which onSuccess shows before any recalculation. selectedCarat is the
     * lookup key until a radio button changes it.
     */
    String result="0.0",selectedCarat="18 CARAT";
    Float weight=0.0f;
    ProgressDialog progressDialog;
    Spinner jewelSpinner,makingSpinner;
    ArrayList<String> jewelTypes = new ArrayList<>();
    ArrayList<String> extraList = new ArrayList<>();
    ArrayList<String> makingOptions = new ArrayList<>();
    /**
     * Set to true when the Grant button sends the user to the app settings screen.
     */
    private boolean permissionRequested = false;
    String[] permissions={"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Opened on each screenshot click and read for a boolean keyed by the permission name.
     */
    private SharedPreferences prefs;
    EditText weightField,priceField,rateField;

    /**
     * Rebuilds the estimate from the current inputs. Example: weight 10, table rate 200, making
     * "5.0" and VAT 5 give total 10.0, so res = 2000 + 2000 × 10 / 100 = 2200.0 and the rate field
     * shows "2200.0".
     */
    private void recalculate()
    {
        priceInput = priceField.getText().toString();
        weightInput = weightField.getText().toString();
        rateInput = rateField.getText().toString();

        try
        {
            // A null or non-numeric makingPercent, for instance before any spinner selection,
            // drops the added percentage to 0, so the result becomes plain weight times rate.
            total = Float.parseFloat(makingPercent) + vat;
        }
        catch (Exception ex)
        {
            total = 0.0f;
        }

        try
        {
            selectedJewel = selectedJewelName;
            lastCarat = carat;
            Log.e("price1", "" + selectedCarat);
            // The whole array is scanned and the last matching entry wins; with no match, rate
            // keeps whatever it held before. String.matches compares the full label as a regular
            // expression, so "22 CARAT" must equal the label exactly.
            for (index = 0; index < dataArray.length(); index++) {
                JSONObject obj = dataArray.getJSONObject(index);

                if (obj.getString("label").matches(selectedCarat)) {
                    Log.e("price2", "" + obj);
                    rate = obj.getString("rate");
                }
            }
            Log.e("price", "" + rate);
            // After every recalculation the price field shows the table rate; the formula uses
            // rate, not the text of this field.
            priceField.setText(rate);
            lastMaking = makingPercent;

            // An empty weight counts as 0, so clearing the field yields "0.0" rather than a parse
            // failure.
            if (weightInput.matches(""))
            {
                weightInput = "0";
            }
            weight = Float.parseFloat(weightInput);
            // If rate is still null or not a number this throws; the catch below logs it and
            // leaves the rate field as it was.
            Float rateValue = Float.parseFloat(rate);

                float res = (weight * rateValue) + (((weight * rateValue) * total) / 100);

                result = Float.toString(res);

            // The estimate goes into the rate field, not the price field.
            rateField.setText(result);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the window's root view to a JPEG at quality 100, named "igold" plus a timestamp in
     * the external storage root. The stamp resolves only to seconds, so two shots in the same
     * second use the same file name.
     */
    private void takeScreenshot()
    {
        Date now=new Date();
        CharSequence stamp = DateFormat.format("yyyy-MM-dd_hh-mm-ss",now);

        try
        {

            String path = Environment.getExternalStorageDirectory().toString()+"/igold"+stamp+".jpg";
            View view = getWindow().getDecorView().getRootView();
            // The drawing cache is turned on only long enough to build the bitmap.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File imageFile = new File(path);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream);
            outputStream.flush();
            outputStream.close();

            Toast.makeText(this, "Screenshot saved",Toast.LENGTH_SHORT).show();
        }
        catch (Throwable e)
        {
            // Catching Throwable covers any failure, such as the file not opening without storage
            // permission, and reports it with a toast instead of crashing.
            e.printStackTrace();
            Toast.makeText(this, "Screenshot not saved",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        Log.e("price0",""+ selectedCarat);
        // Dismissed first so the dialog closes even if parsing fails below.
        progressDialog.dismiss();
        try
        {
            dataArray = response.getJSONArray("data");
            Log.e("price00",""+dataArray);
            Log.e("result", "" + response);
            String vatAmount = response.getString("VAT");
            Log.e("vat",""+vatAmount);
            // Builds making labels such as "5.0 +5%VAT" in 0.1 steps up to about 25. The number is
            // read back later as the first space-separated token, so it is written the same way in
            // every locale.
            for(percent=0;percent<=25;percent+=0.1)
            {
                makingOptions.add(String.format(Locale.US,"%.1f",percent) +" +"+vatAmount+ "%VAT");
            }
            // The adapter shows the labels built above; the first label is the selection right
            // after setAdapter.
            ArrayAdapter<String> makingAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, makingOptions);
            makingSpinner.setAdapter(makingAdapter);
            // With the new adapter the first item is selected, so makingPercent starts as "0.0".
            makingLabel = makingSpinner.getSelectedItem().toString();
            // From here on the listeners call recalculate; vat is parsed only after this point.
            ready = 1;
            makingParts = makingLabel.split(" ");
            makingPercent = makingParts[0].trim();
            // The "0" case is set directly; any other value goes through Integer.parseInt, so VAT
            // must be a whole number written as a string.
            if( !vatAmount.matches("0") )
            {
                vat = Integer.parseInt(vatAmount);
            }
            else
            {
                vat = 0;
            }

           // Rate and result are shown only when the table has at least one entry.
           if(dataArray.length()>0 && (dataArray != null) )
           {
               // Leaves lastItem holding the final element of the array.
               for (int i = 0; i < dataArray.length(); i++) {
                   JSONObject obj = dataArray.getJSONObject(i);
                   lastItem = obj;
               }
               // Same lookup as in recalculate: the last entry whose label equals selectedCarat
               // sets rate.
               for (index = 0; index < dataArray.length(); index++) {
                   JSONObject obj = dataArray.getJSONObject(index);

                   if (obj.getString("label").matches(selectedCarat)) {
                       Log.e("json", "" + obj);
                       rate = obj.getString("rate");
                   }
               }

               priceField.setText(rate);
               // Shows the current result, "0.0" unless a recalculation has already run.
               rateField.setText(result);
           }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(){ progressDialog.dismiss(); }

    @Override
    public void onRequestStart(){}

    /**
     * Does not call the superclass. With FLAG_ACTIVITY_CLEAR_TOP, activities above the target in
     * the task are cleared when the target is already there. Any value other than "MainActivity"
     * leads to CityActivity.
     */
    public void onBackPressed(){
        if(activityName.matches("MainActivity"))
        {
            Intent intent = new Intent(CalculatorActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(CalculatorActivity.this, CityActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sets up the dialog, action bar, spinners, fields and listeners, and starts the data request.
     * The listeners depend on ready, so they can be attached before the response arrives.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching data.....");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Stays visible until onSuccess or onError dismisses it.
        progressDialog.show();
        // Chooses the screen that back and home return to.
        activityName = getIntent().getStringExtra("activity_name");
        android.support.v7.app.a actionBar = f();
        actionBar.c(true);
        actionBar.a(new ColorDrawable(Color.parseColor("#000000")));
        actionBar.a(true);
        actionBar.a("Amount Estimator");

        jewelTypes.add("Ring");
        jewelTypes.add("Bangle");
        jewelTypes.add("Earring");
        jewelTypes.add("Pendant");
        jewelTypes.add("Necklace");
        jewelTypes.add("Bracelet");
        jewelTypes.add("Tanmaniya");
        jewelTypes.add("Mangalsutra");
        jewelTypes.add("Pendant  ");
        jewelTypes.add("SetDaily");
        jewelTypes.add("WearOffice");
        jewelTypes.add("WearCasual");
        jewelTypes.add("Wear");
        jewelTypes.add("Party Wear");
        jewelTypes.add("Nosepin");
        jewelTypes.add("Other");

        // The jewel list is fixed here; only the making list comes from the server.
        ArrayAdapter<String> jewelAdapter  = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jewelTypes);
        jewelSpinner = (Spinner) findViewById(R.id.spnr);
        makingSpinner = (Spinner) findViewById(R.id.making);

        clearButton = (Button) findViewById(R.id.clear);
        // Clearing the weight first fires its text watcher, which, once ready, recalculates and
        // fills price and rate. The next two calls then empty those fields, so all three end up
        // blank.
        clearButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                weightField.setText("");
                priceField.setText("");
                rateField.setText("");
            }
        });
        jewelSpinner.setAdapter(jewelAdapter);

        // Enlarge the spinner drop-downs through the hidden popup field
        try {
            // If the field is missing or holds another popup type, the exception is swallowed and
            // both spinners keep their default drop-down size.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            android.widget.ListPopupWindow popupWindowMakingSpinner = (android.widget.ListPopupWindow) popup.get(makingSpinner);
            android.widget.ListPopupWindow popupWindowJewelSpinner = (android.widget.ListPopupWindow) popup.get(jewelSpinner);

            // Sizes are in pixels, applied to both spinners alike.
            popupWindowMakingSpinner.setHeight(600);
            popupWindowMakingSpinner.setWidth(2000);
            popupWindowJewelSpinner.setHeight(600);
            popupWindowJewelSpinner.setWidth(2000);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }
        priceField = (EditText) findViewById(R.id.price);
        weightField = (EditText) findViewById(R.id.weight);
        rateField = (EditText) findViewById(R.id.rate);
        // A key-down Enter drops focus from the field and consumes the event; every other key
        // returns false so normal input continues.
        priceField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Log.e("key",""+i);
                Log.e("key2",""+keyEvent);
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER)
                {
                    Log.e("click on here","1");
                    priceField.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });

        weightField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Log.e("key",""+i);
                Log.e("key2",""+keyEvent);
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_ENTER)
                {
                    Log.e("click on here","1");
                    weightField.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });
        // Recalculates on every keystroke once the data has loaded.
        weightField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s){}

            public void beforeTextChanged(CharSequence s, int i, int i1, int i2){}

            public void onTextChanged(CharSequence s, int i, int i1, int i2)
            {
                if (ready == 1) {
                    recalculate();
                }
            }
        });


        selectedRadio = (RadioButton) findViewById(R.id.radio1);
        radioSecond = (RadioButton) findViewById(R.id.radio2);
        radioFourth = (RadioButton) findViewById(R.id.radio4);
        radioThird = (RadioButton) findViewById(R.id.radio3);

        karatGroup = (RadioGroup) findViewById(R.id.radio_group);
        karatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedid)
            {
                // The checked button's own text decides the carat, not the checkedid argument.
                int selectedId = karatGroup.getCheckedRadioButtonId();
                selectedRadio = (RadioButton) findViewById(selectedId);
                carat = selectedRadio.getText().toString();

                // Only "22CT", "24CT" and "21CT" have their own labels; any other button text
                // falls back to "18 CARAT".
                if( carat.matches("22CT") )
                {
                    selectedCarat = "22 CARAT";
                }
                else if( carat.matches("24CT") )
                {
                    selectedCarat = "24 CARAT";
                }
                else if( carat.matches("21CT") )
                {
                    selectedCarat = "21 CARAT";
                }
                else
                {
                    selectedCarat = "18 CARAT";
                }
                if (ready == 1) {
                    recalculate();
                }
            }

        });

        apiUrl = "http://api.example/iGold/Api/uae_calculator";
        // The activity itself, a RequestCallback, is passed in to receive onSuccess or onError for
        // this request.
        RequestTask requestTask = new RequestTask(this,null,null, RequestTask.HttpMethod.GET, this);
        requestTask.execute(apiUrl);

        // Captured before the response arrives, while the fields are still in their initial state.
        selectedJewelName = jewelSpinner.getSelectedItem().toString();
        priceInput = priceField.getText().toString();
        weightInput = weightField.getText().toString();
        rateInput = rateField.getText().toString();
        // The percent is the first space-separated token of the label, so "5.0 +5%VAT" gives
        // "5.0".
        makingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id)
            {
                makingLabel = parent.getItemAtPosition(i).toString();
                makingParts = makingLabel.split(" ");
                makingPercent = makingParts[0].trim();
                if (ready == 1)
                {
                    recalculate();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Falls back to the first label; its percent is "0.0" once onSuccess has filled
                // the list.
                makingLabel = parent.getItemAtPosition(0).toString();
                makingParts = makingLabel.split(" ");
                makingPercent = makingParts[0].trim();
                if (ready == 1) {
                    recalculate();
                }
            }
        });

        Button shotButton = (Button) findViewById(R.id.scr);
        shotButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {

                // If the permission is missing, a rationale case asks again, a stored true flag
                // offers the settings dialog, and otherwise the permission is requested.
                // takeScreenshot then runs on every click without waiting for the answer.
                prefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        if (ActivityCompat.checkSelfPermission(CalculatorActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(CalculatorActivity.this, permissions[0])) {
                // Request code 100 is used for both direct permission requests.
                ActivityCompat.requestPermissions(CalculatorActivity.this, permissions, 100);
            } else if (prefs.getBoolean(permissions[0], false)) {
                // Send the user to the app's settings page to grant the permission
                android.support.v7.app.b.a builder = new android.support.v7.app.b.a(CalculatorActivity.this);
                builder.a("Need Permissions");
                builder.b("This app needs storage permission.");
                builder.a("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        permissionRequested=true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Opens this app's details screen in system settings under request code
                        // 101.
                        startActivityForResult(intent, 101);

                    }
                });
                builder.b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.c();


            } else {
                //just request the permission
                ActivityCompat.requestPermissions(CalculatorActivity.this, permissions, 100);
            }
        }
        takeScreenshot();
            }
        }
        );
        // Records the chosen jewel name, which recalculate copies into selectedJewel.
        jewelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id)
            {
                selectedJewelName = parent.getItemAtPosition(i).toString();
                if (ready == 1) { recalculate(); }
            }
            @Override

            public void onNothingSelected(AdapterView<?> parent)
            {
                selectedJewelName = parent.getItemAtPosition(0).toString();
                if (ready == 1) { recalculate(); }
            }
        });
    }

    /**
     * Home follows the same MainActivity/CityActivity choice as onBackPressed; after either branch
     * the item still goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                Log.e("prnt",""+activityName);
                if(activityName.matches("MainActivity"))
                {
                    Log.e("prnt here main",""+activityName);
                    Intent intent = new Intent(CalculatorActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                else
                {
                    Log.e("prnt here city",""+activityName);
                    Log.e("CityActivity",""+activityName);
                    Intent intent = new Intent(CalculatorActivity.this, CityActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
            default : break;
        }
        return super.onOptionsItemSelected(item);
    }
}
