/*
 * Lets the user pick an address for a task: it restores an earlier pick from a JSON argument,
 * shows it split into address and city, and starts keyword searches. Arguments are parsed in
 * onCreate. onCreateView then inflates the views, wires them in initViews and seeds the pick
 * through setSelectedAddress. The list adapter, scroll, item click and editor listeners, the click
 * listener and the handler are separate classes built with this fragment. They reach the views,
 * the selected* fields, the paging fields and the caches through package access.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.HttpHelper;
import cn.ralvitor.ecalendar.model.ResultList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressFragment extends Fragment {

    private InputMethodManager inputMethodManager;

    Context context;
    AddressCallback callback;

    ListView listView;
    EditText searchEdit;
    TextView addressText;
    TextView cityText;
    LinearLayout cityLayout;
    private ImageView clearButton, searchButton;

    /**
     * The current pick; setSelectedAddress is the only method here that writes these four fields,
     * and a cleared pick is 0, 0 and two empty strings.
     */
    double selectedLongitude;
    double selectedLatitude;
    String selectedAddress;
    String selectedCity;

    AddressAdapter adapter;
    ResultList addressCache;
    ResultList tempCache;

    /**
     * Paging state for searches; searchAddressByKey resets pageIndex to 1 when the keyword changes
     * and leaves it alone for a repeated keyword.
     */
    int startIndex = 0;
    int pageIndex = 1;
    String cityCode = "025";
    boolean hasMore = false;

    /**
     * Last keyword passed to searchAddressByKey, compared with each new one to detect a fresh
     * search.
     */
    private String keyword = "";

    /**
     * Values parsed from the argument JSON in onCreate; each defaults to an empty string or 0 when
     * absent or unparseable.
     */
    private String address;
    private double longitude;
    private double latitude;
    private String mapPicPath;

    String[] cityNames = new String[0];

    /**
     * Packs the serialized address into the arguments under "addressJsonStr", so it survives with
     * the fragment and is read back in onCreate.
     */
    public static AddressFragment newInstance(String address) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putString("addressJsonStr", address);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;

    public void setCallback(AddressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the application context, which outlives the activity; used for the input method
        // service, the network check and toasts.
        context = getActivity().getApplicationContext();
        addressCache = new ResultList();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            final String addressJsonStr = bundle.getString("addressJsonStr");
            if (!TextUtils.isEmpty(addressJsonStr)) {
                try {
                    // Keys "x" and "y" hold longitude and latitude, and a missing key gives its
                    // default, while a value of the wrong type throws and resets every field in
                    // the catch below. Example: {"address":"A|B","x":118.7} gives address "A|B",
                    // longitude 118.7, latitude 0 and an empty map path.
                    JSONObject addressJson = new JSONObject(addressJsonStr);
                    address = addressJson.has("address") ? addressJson.getString("address") : "";
                    longitude = addressJson.has("x") ? addressJson.getDouble("x") : 0;
                    latitude = addressJson.has("y") ? addressJson.getDouble("y") : 0;
                    mapPicPath = addressJson.has("mapPicPath") ? addressJson.getString("mapPicPath") : "";
                } catch (JSONException e) {
                    address = "";
                    longitude = 0;
                    latitude = 0;
                    mapPicPath = "";
                    e.printStackTrace();
                }
            } else {
                address = "";
                longitude = 0;
                latitude = 0;
                mapPicPath = "";
            }
        } else {
            address = "";
            longitude = 0;
            latitude = 0;
            mapPicPath = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_address, container, false);
        initViews();
        // The stored address is "name|city", and a lone "|" counts as no address. For "Main
        // St|Nanjing" the split gives two parts, so the search box is prefilled with "Main St",
        // the cursor goes to its end and the city row shows "Nanjing". "Main St|" loses its
        // trailing empty part in split and takes the one-part branch, which hides the city row.
        if (!TextUtils.isEmpty(address) && !TextUtils.equals("|", address)) {
            final String[] splits = address.split("\\|");
            final int len = splits.length;
            if (len == 1) {
                addressText.setText(splits[0]);
                cityText.setText("");
                cityLayout.setVisibility(View.GONE);
                searchEdit.setText(splits[0]);
                searchEdit.setSelection(splits[0].length());
            } else if (len == 2) {
                addressText.setText(splits[0]);
                searchEdit.setText(splits[0]);
                searchEdit.setSelection(splits[0].length());
                if (!TextUtils.isEmpty(splits[1])) {
                    cityText.setText(splits[1]);
                    cityLayout.setVisibility(View.VISIBLE);
                }
            }
            // The pick is seeded from whatever the two text views now show, with the coordinates
            // parsed in onCreate; three or more parts set no text above.
            setSelectedAddress(true, longitude, latitude, addressText.getText().toString(), cityText.getText().toString());
        } else {
            addressText.setText("");
            cityText.setText("");
            cityLayout.setVisibility(View.GONE);
            // No usable address, so the pick is cleared.
            setSelectedAddress(false, 0, 0, "", "");
        }
        return rootView;
    }

    /**
     * Must run after rootView is inflated; clickListener is a field initializer, so it is already
     * set when it is attached here.
     */
    private void initViews() {
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        cityText = (TextView) rootView.findViewById(R.id.tv_city);
        cityLayout = (LinearLayout) rootView.findViewById(R.id.layout_city);
        clearButton = (ImageView) rootView.findViewById(R.id.iv_clear);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        clearButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        listView = (ListView) rootView.findViewById(R.id.search_result_list);
        adapter = new AddressAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollLoadListener(this));
        listView.setOnItemClickListener(new AddressItemClickListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        cityNames = getResources().getStringArray(R.array.select_city);
    }

    Handler handler = new AddressHandler(this);

    private View.OnClickListener clickListener = new AddressClickListener(this);

    /**
     * A changed key restarts paging at page 1, and location is passed to the thread as given. With
     * no network only a toast is shown and no thread starts.
     */
    final void searchAddressByKey(String key, String cityCode, int location) {
        CalendarUtils.logWarning("d", "AddressFragment", "searchAddressByKey->keyword:" + key + " citycode:" + cityCode + " page:" + location);
        if (!TextUtils.equals(keyword, key)) {
            pageIndex = 1;
            keyword = key;
        }
        if (!HttpHelper.isNetworkAvailable(context)) {
            CalendarUtils.showToast(context, R.string.net_error);
        } else {
            new SearchThread(this, location, key, cityCode).start();
        }
    }

    /**
     * A false flag ignores the other arguments and clears the pick.
     */
    final void setSelectedAddress(boolean flag, double longitude, double latitude, String name, String address) {
        if (flag) {
            this.selectedLongitude = longitude;
            this.selectedLatitude = latitude;
            this.selectedAddress = name;
            this.selectedCity = address;
        } else {
            this.selectedLongitude = 0;
            this.selectedLatitude = 0;
            this.selectedAddress = "";
            this.selectedCity = "";
        }
    }

    /**
     * Reads searchEdit, so only call it after onCreateView.
     */
    final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

}
