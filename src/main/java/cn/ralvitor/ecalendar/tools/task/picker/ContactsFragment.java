/*
 * Lets the user pick contacts that have email addresses, with earlier picks passed in as a JSON
 * argument. onCreate parses that argument into selectedIds and selectedCount. onCreateView wires
 * the views and starts ContactsLoadThread, which runs loadContacts off the main thread and hands
 * the list to ContactsUiUpdater on the UI thread. loadContacts merges the contacts table and the
 * email table by contact id, keeps entries that have an email, marks earlier picks and fills
 * photoCache, which onDestroy releases. The adapters, the text watcher, the click listener and the
 * handler are separate classes that reach the package-visible fields.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageCache;
import cn.ralvitor.ecalendar.tools.task.CustomLinearLayout;
import cn.ralvitor.ecalendar.tools.task.util.Attendee;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends Fragment {

    ContactsAdapter adapter;

    /**
     * Loaded contacts, replaced on the UI thread by ContactsUiUpdater, which also points
     * selectedList at the same list.
     */
    ArrayList<Attendee> contacts;
    CustomLinearLayout contactLayout = null;
    /**
     * Attendees matched against the argument picks during loading, keyed by the numeric contact
     * id.
     */
    SparseArray<Attendee> selectedById = new SparseArray<Attendee>();
    ArrayList<Attendee> selectedList = new ArrayList<Attendee>();
    /**
     * Contact ids taken from the argument JSON; only the keys matter, and each maps to an empty
     * string.
     */
    private Hashtable selectedIds = new Hashtable();
    /**
     * Number of entries in the argument array, set once in onCreate.
     */
    int selectedCount = 0;

    Context context;

    EditText searchEdit;
    PeopleAdapter pickerAdapter;
    private InputMethodManager inputMethodManager;
    private ContentResolver contentResolver;
    ImageCache photoCache;
    ResultCallback listener;

    private TextWatcher textWatcher = new ContactsTextWatcher(this);

    private ImageView clearButton, searchButton;
    ListView listView;

    private final int messageLoading = 100;
    private final int messageEmpty = 101;
    private final int messageSelected = 102;

    /**
     * Stores the JSON array of earlier picks under "contacts" for onCreate.
     */
    public static ContactsFragment newInstance(String contacts) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putString("contacts", contacts);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on ContactsLoadThread's worker thread and touches no views. It builds the list in three
     * passes over a LinkedHashMap keyed by the contact id string. The map keeps the contacts-table
     * order, sorted by primary sort key, and appends ids seen only in the email table after them.
     */
    final ArrayList loadContacts() {
        long start = System.currentTimeMillis();
        ArrayList attendees = new ArrayList();
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
        LinkedHashMap ContactsMap = new LinkedHashMap();
        String[] projection = new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI};
        Cursor contactCursor = contentResolver.query(Contacts.CONTENT_URI, projection, null, null, Contacts.SORT_KEY_PRIMARY + " ASC");

        if (contactCursor != null && contactCursor.getCount() != 0) {
            CalendarUtils.logDebug("ContactsFragment", "contactCursor count: " + contactCursor.getCount());
            Attendee attendee;
            // First pass: one Attendee per contact id, named by its display name when that is not
            // empty.
            while (contactCursor.moveToNext()) {
                String contactID = contactCursor.getString(0);
                String contactName = contactCursor.getString(1);
                attendee = (Attendee) ContactsMap.get(contactID);
                if (attendee == null) {
                    attendee = new Attendee();
                    ContactsMap.put(contactID, attendee);
                }
                attendee.contactId = contactID;
                if (!TextUtils.isEmpty(contactName))
                    attendee.name = contactName;
            }
        }
        if (contactCursor != null)
            contactCursor.close();

        // Second pass: the email table can list one contact once per address, so each row adds its
        // address to the attendee already in the map.
        projection = new String[]{CommonDataKinds.Email.CONTACT_ID,
                CommonDataKinds.Email.DISPLAY_NAME, CommonDataKinds.Email.DATA};

        Cursor emailList = contentResolver.query(
                CommonDataKinds.Email.CONTENT_URI, projection, null, null, null);

        if (emailList != null && emailList.getCount() != 0) {
            CalendarUtils.logDebug("ContactsFragment", "emailList count: " + emailList.getCount());
            Attendee attend;
            while (emailList.moveToNext()) {
                String contactID = emailList.getString(0);
                String contactName = emailList.getString(1);
                String emailAddress = emailList.getString(2);
                attend = (Attendee) ContactsMap.get(contactID);
                if (attend == null) {
                    attend = new Attendee();
                    ContactsMap.put(contactID, attend);
                }
                attend.contactId = contactID;
                if (!TextUtils.isEmpty(contactName))
                    attend.name = contactName;
                if (!TextUtils.isEmpty(emailAddress))
                    attend.emails.add(emailAddress);
                if (TextUtils.isEmpty(attend.name) && attend.emails.size() > 0) {
                    attend.name = (String) attend.emails.get(0);
                }
            }
        }
        if (emailList != null)
            emailList.close();

        CalendarUtils.logDebug("ContactsFragment", "hashMap count: " + ContactsMap.size());

        Attendee attend;
        StringBuilder builder = new StringBuilder();
        int count = 0;
        // Third pass keeps contacts with at least one email, or whose name is itself a valid
        // email, which then becomes their only email; all others are skipped.
        for (Map.Entry entry : (Set<Map.Entry>) ContactsMap.entrySet()) {
            attend = (Attendee) entry.getValue();
            count = attend.emails.size();
            if (count == 0) {
                if (CalendarUtils.isValidEmail(attend.name)) {
                    count++;
                    attend.emails.add(attend.name);
                } else {
                    continue;
                }
            }
            builder.setLength(0);
            for (String em : (ArrayList<String>) attend.emails) {
                builder.append(em).append(',');
            }
            if (builder.length() > 0)
                builder.deleteCharAt(builder.length() - 1);
            attend.email = builder.toString();
            if (selectedIds == null) {
                selectedIds = new Hashtable();
            }
            // Earlier picks match on the contact id strings from the arguments; Integer.parseInt
            // here needs that id to be a decimal int.
            if (count >= 1 && selectedIds.containsKey(attend.contactId)) {
                attend.selected = true;
                selectedById.put(Integer.parseInt(attend.contactId), attend);
            }
            attendees.add(attend);
        }
        Bitmap photo;
        Attendee item;
        int size = attendees.size();
        // Photos are decoded only for ids not yet in photoCache, and an id that is not a long
        // skips its photo through the NumberFormatException catch.
        for (int i = 0; i < size; i++) {
            item = (Attendee) attendees.get(i);
            if (photoCache.get(item.contactId) == null) {
                try {
                    Uri pUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(item.contactId));
                    InputStream photoStream = Contacts
                                    .openContactPhotoInputStream(contentResolver,
                                            pUri);
                    photo = BitmapFactory
                            .decodeStream(photoStream);
                    // A contact without a photo gives a null stream, so closing is skipped.
                    if (photoStream != null) {
                        try {
                            photoStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    photoCache.put(item.contactId, photo);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
        CalendarUtils.logDebug("ContactsFragment", "getContactsData SIZE: " + attendees.size() + ", COST: " + (System.currentTimeMillis() - start) + "ms");
        return attendees;
    }

    /**
     * Parses a JSON array of objects with "icon" and "name" and records each non-empty "icon" as a
     * contact id in selectedIds. Example: [{"icon":"12","name":"Ann"}] puts "12" in selectedIds
     * and returns 1. Entries with an empty icon are skipped but still counted.
     */
    private int initSelectedContacts(String selectedContactsStr) {
        int count = 0;
        if (!(selectedContactsStr == null || "".equals(selectedContactsStr))) {
            JSONArray contactArray = null;
            try {
                contactArray = new JSONArray(selectedContactsStr);
                count = contactArray.length();
                JSONObject contactObject = null;
                Attendee attend = null;
                for (int i = 0; i < count; i++) {
                    contactObject = contactArray.getJSONObject(i);
                    String icon = contactObject.getString("icon");
                    String name = contactObject.getString("name");
                    if (!TextUtils.isEmpty(icon)) {
                        attend = new Attendee();
                        attend.name = name;
                        attend.contactId = icon;
                        attend.selected = true;
                        selectedIds.put(icon, "");
                        CalendarUtils.logDebug("ContactsFragment", "initSelectedContacts contactFromIntent id: " + icon);
                    }
                }
            } catch (JSONException e) {
                // A missing key throws and stops the loop, keeping the ids read so far.
                e.printStackTrace();
            }
            // Returns the array length whenever the text parsed as an array, even if a later entry
            // failed; text that is not a JSON array gives 0.
            count = contactArray == null ? 0 : contactArray.length();
        }
        return count;
    }

    private void initViews() {
        contactLayout = (CustomLinearLayout) rootView.findViewById(R.id.search_selected_contact);
        searchEdit = (EditText) rootView.findViewById(R.id.et_contacts_search);
        searchEdit.addTextChangedListener(textWatcher);
        clearButton = (ImageView) rootView.findViewById(R.id.iv_contacts_clear);
        clearButton.setOnClickListener(clickListener);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        searchButton.setOnClickListener(clickListener);
        listView = (ListView) rootView.findViewById(R.id.lv_contacts);
        listView.setTextFilterEnabled(true);
        // Starts empty until ContactsUiUpdater assigns the loaded list.
        contacts = new ArrayList();
        // The adapter is created once, so a recreated view reuses it.
        if (adapter == null) {
            adapter = new ContactsAdapter(this);
            listView.setAdapter(adapter);
        }
    }

    Handler handler = new ContactsHandler(this);

    /**
     * Field initializer, so it is set before initViews attaches it to both buttons.
     */
    private View.OnClickListener clickListener = new SubmitClickListener(this);

    /**
     * Reads searchEdit, so only call it after onCreateView.
     */
    final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        contentResolver = context.getContentResolver();
        photoCache = new ImageCache();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String contacts = bundle.getString("contacts");
            // Runs before onCreateView starts loading, since loadContacts reads selectedIds and
            // ContactsUiUpdater reads selectedCount.
            selectedCount = initSelectedContacts(contacts);
        }
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        initViews();
        // Each new view starts a new load.
        ContactsLoadThread contactsLoadThread = new ContactsLoadThread(this);
        contactsLoadThread.start();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Frees the cached photos filled by loadContacts.
        if (photoCache != null)
            photoCache.release();
        super.onDestroy();
    }
}
