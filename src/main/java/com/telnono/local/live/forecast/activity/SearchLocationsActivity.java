/*
 * Lets the user type a place, shows place suggestions fetched over the network as the text
 * changes, and saves a tapped suggestion as a stored location. A tap on a suggestion row shows a
 * progress dialog and geocodes the text to coordinates on the main thread. Then getMapDataAsync
 * asks the weather service for the city name at those coordinates. When that succeeds, the
 * saveLocation runnable built in onClick checks the stored list, appends a new entry and returns
 * its coordinates to the caller with RESULT_OK. The fields latitude, longitude and city carry
 * state between these steps, and once a lookup starts, each outcome dismisses the dialog.
 */
package com.telnono.local.live.forecast.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telnono.local.live.forecast.adapter.CityAdapter;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.globals.WebServiceOperations;
import com.telnono.local.live.forecast.model.LocationLatLong;
import com.telnono.local.live.forecast.utils.CustomDialogClass;
import com.telnono.local.live.forecast.utils.GooglePlaceAPI;
import com.telnono.local.live.forecast.utils.MySingleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magicalappzone.weatherforecast.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLocationsActivity extends AppCompatActivity implements View.OnClickListener {

   ArrayAdapter<String> autoCompleteAdapter;
    String strMapUrl, strMapRes;
    WebServiceOperations wsr;
    private TextView tvErrorView;
    private EditText edSearch;
    /**
     * city is filled by getMapDataAsync and read by saveLocation; CityName is the tapped
     * suggestion text that searchLatLongFromCity geocodes.
     */
    private String city, country,CityName;
    private String newLocation;
    /**
     * Saves the picked location; getMapDataAsync runs it once the city lookup has succeeded.
     */
    private Runnable saveLocation;
    /**
     * Created and shown on each tap in onClick; cityNotFound and saveLocation dismiss it through
     * its d field, so it must exist before any lookup ends.
     */
    private CustomDialogClass customDialogClass;
    private Toolbar toolbar;
    /**
     * latLongArray holds the stored list read in saveLocation; duplicateLatLong collects the
     * stored entries that match the picked place.
     */
    private ArrayList<LocationLatLong> latLongArray, duplicateLatLong;
    private RecyclerView rvCity;
    private RecyclerView listView;
    private CityAdapter adapter;
    /**
     * The same list object is shared with the adapter: it is cleared and refilled in place, then
     * passed to filterNewData.
     */
    private ArrayList<String> cityPredictionData = new ArrayList<>();

    ImageView addcity;
    private ImageView iv_back;
    AutoCompleteTextView AutoCompleteSearchBar;
    /**
     * Set by searchLatLongFromCity from the geocoder match, then read by the lookup URL and by the
     * save.
     */
    Double latitude, longitude;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_locations);
        edSearch =  findViewById(R.id.edSearch);
        iv_back = findViewById(R.id.iv_back);
        tvErrorView =  findViewById(R.id.tvErrorView);
        rvCity =  findViewById(R.id.rvCity);
        rvCity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The activity is passed to the adapter as a third argument; onClick handles views with id
        // tvCityName and reads their tag.
        adapter = new CityAdapter(this, cityPredictionData, this);
        rvCity.setAdapter(adapter);

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two or more characters start a request: typing "P" clears the list, and "Pa"
                // asks for suggestions for "Pa".
                if (s.length() > 1) {
                    AutoComplete(s.toString());
                } else {
                    cityPredictionData.clear();
                    adapter.filterNewData(cityPredictionData);
                }
            }
        });

        iv_back.setOnClickListener(this);
    }

    /**
     * The typed text is URL-encoded and appended to the base URL. Each keystroke past one
     * character queues a new request; a response that arrives after the text has changed is
     * dropped.
     */
    public void AutoComplete(final String s) {
        String url = new GooglePlaceAPI().getGooglePlaceURL();
        MySingleton instance = MySingleton.getInstance(this);

        JsonObjectRequest jsonObjectRequest;
        jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url + Uri.encode(s),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!s.equals(edSearch.getText().toString())) {
                            return;
                        }

                        try {
                            // If the "predictions" array is missing, this throws before the clear,
                            // so the old suggestions stay; a bad entry mid-loop leaves the list
                            // partly refilled and the adapter not told.
                            JSONArray jsonArray = response.getJSONArray("predictions");
                            cityPredictionData.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                cityPredictionData.add(jsonArray.getJSONObject(i).getString("description"));
                            }
                            adapter.filterNewData(cityPredictionData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged, and the list keeps its previous
                        // suggestions.
                        error.printStackTrace();
                    }
                }
        );

        instance.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Geocodes the tapped suggestion to one best match, then starts a background lookup that fills
     * city from the coordinates. Nothing happens when CityName is null or empty; when no match is
     * found, nothing is saved.
     */
    public void searchLatLongFromCity() {
        if (CityName != null && !CityName.isEmpty()) {
            newLocation = CityName;
            // country keeps the text after the last space: "Paris, France" gives "France", and a
            // name with no space gives the whole string.
            country = CityName.substring(CityName.lastIndexOf(" ") + 1);
            Geocoder coder = new Geocoder(this);
            List<Address> address = null;
            try {
                // With no geocoder present, address stays null and the check below reports the
                // city as not found.
                if (Geocoder.isPresent()) {
                    // Get a list of possible locations
                    address = coder.getFromLocationName(newLocation, 1);
                } else {
                    Toast.makeText(this, "GeoCoder is not available...!", Toast.LENGTH_SHORT).show();
                }
                if (address != null && address.size() > 0) {
                    Address location = address.get(0);
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    wsr = new WebServiceOperations(this);
                    // The lookup reads latitude and longitude from the fields, so they are set
                    // first.
                    new getMapDataAsync().execute();
                } else {
                    cityNotFound();
                }
            } catch (IOException e) {
                e.printStackTrace();
                cityNotFound();
            }
        }
    }

    private void cityNotFound() {
        // Requires customDialogClass to have been created in onClick.
        customDialogClass.d.dismiss();
        Toast.makeText(this, "City not found...!", Toast.LENGTH_SHORT).show();
    }

    public class getMapDataAsync extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            String apiKey = "YOUR_ACCUWEATHER_API_KEY";
            // The coordinates are joined as "q=lat,long"; for example, 48.85 and 2.35 give
            // q=48.85,2.35.
            strMapUrl = AppConstants.API_BASE_URL + "/locations/v1/cities/geoposition/search.json?q=" + latitude + "," + longitude + "&apikey=" + apiKey;
            // Runs off the main thread, using the wsr that searchLatLongFromCity created just
            // before execute.
            strMapRes = wsr.getGETResponse(strMapUrl);
            return strMapRes;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "onPostExecute() Map Data : " + s);
            // Any failure here, including a missing "LocalizedName" or an error thrown inside
            // saveLocation, goes to cityNotFound.
            try {
                JSONObject object = new JSONObject(s);
                // The save set up in onClick reads the city from the field.
                city = object.getString("LocalizedName");
                // saveLocation is already set: onClick assigns it right after starting the task,
                // and this callback runs on the main thread only after onClick has returned.
                saveLocation.run();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-OnPostExecute() err", e.getMessage());
                cityNotFound();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // No result is set, so the caller receives the default cancelled result.
                finish();
                break;
            case R.id.tvCityName:
                customDialogClass = new CustomDialogClass(this, "");
                customDialogClass.show();

                // The row's tag is read as the suggestion text to geocode.
                CityName = (String) view.getTag();
                // Geocoding runs synchronously inside this call; the network lookup it starts
                // finishes later.
                searchLatLongFromCity();
                // The location is saved once the geocoding and city lookup have finished
                saveLocation = new Runnable() {
                    @Override
                    public void run() {

                        latLongArray = new ArrayList<>();
                        duplicateLatLong = new ArrayList<>();

                        // The fresh list created above is replaced by the stored list.
                        latLongArray = AppGlobals.getObjectPreferences(SearchLocationsActivity.this, "locationlatlong");

                        // A stored entry counts as a duplicate when both coordinates are equal or
                        // the city name matches. Because && binds tighter than ||, either test
                        // alone is enough. A stored entry may have no city.
                        for (LocationLatLong loc : latLongArray) {
                            if (loc.getLatitude().equals(latitude) && loc.getLongitude().equals(longitude)
                                    || city.equals(loc.getCity()))
                                duplicateLatLong.add(loc);
                        }

                        if (duplicateLatLong.size() == 0) {
                            LocationLatLong loc = new LocationLatLong();
                            loc.setLatitude(latitude);
                            loc.setLongitude(longitude);
                            loc.setCity(city);

                            // The new entry goes into the shared AppGlobals.locationArray, not
                            // into latLongArray, and that list is what gets persisted.
                            AppGlobals.locationArray.add(loc);
                            AppGlobals.setObjectPreferences(SearchLocationsActivity.this,
                                    "locationlatlong",
                                    AppGlobals.locationArray);

                            Intent intent = new Intent();
                            // The caller receives the coordinates under "lat" and "long".
                            intent.putExtra("lat", latitude);
                            intent.putExtra("long", longitude);

                            setResult(RESULT_OK, intent);
                            customDialogClass.d.dismiss();
                            finish();
                        } else {
                            // The activity stays open, so another suggestion can be tapped.
                            customDialogClass.d.dismiss();
                            Toast.makeText(SearchLocationsActivity.this, "This city is already selected...!", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                break;
            default:
                break;
        }
    }

}
