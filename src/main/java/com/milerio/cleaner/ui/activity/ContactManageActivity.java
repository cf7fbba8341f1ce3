/*
 * Shows the contacts passed in the intent's "contact_data" list, each with a checkbox whose state
 * is kept in the contact object itself. Delete collects the checked contacts, removes each from
 * the contacts provider by id, drops them from the list and redraws it. finish then returns the
 * remaining list as the result under the same key.
 */
package com.milerio.cleaner.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;
import com.milerio.cleaner.bean.ContactData;
import com.milerio.cleaner.other.ItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts that the home screen loaded, deletes the checked ones from the phone and from
 * the list, and hands the list back when it closes.
 */
public class ContactManageActivity extends BaseActivity {
    /**
     * Read from the intent in initView, shrunk by deleteSelected, and returned from finish.
     */
    private ArrayList<ContactData> mContactData;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_contact_manage;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_text_title)).setText(getString(R.string.contacts_management));
        ((TextView) findViewById(R.id.tv_text_right)).setText(getString(R.string.delete));
        mContactData = getIntent().getParcelableArrayListExtra("contact_data");
        RecyclerView recyclerView = findViewById(R.id.rv_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDecoration(2));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ContactData contactData = mContactData.get(position);
                View view = holder.itemView;
                ((TextView) view.findViewById(R.id.tv_contact_name)).setText(contactData.getName());
                ((TextView) view.findViewById(R.id.tv_contact_number)).setText(TextUtils.join("\n", contactData.getPhoneNumbers()));
                CheckBox check = view.findViewById(R.id.cb_contact_check);
                check.setChecked(contactData.isSelected());
                // The check is written to the model on click, so a recycled row rebinds with the
                // right state and deleteSelected can see it.
                check.setOnClickListener(v -> contactData.setSelected(check.isChecked()));
            }

            @Override
            public int getItemCount() {
                return mContactData.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_text_right).setOnClickListener(v -> deleteSelected());
    }

    private void deleteSelected() {
        // The checked contacts are gathered first so that the list is not changed while it is
        // being walked.
        List<ContactData> selected = new ArrayList<>();
        for (ContactData contactData : mContactData) {
            if (contactData.isSelected()) {
                selected.add(contactData);
            }
        }
        if (selected.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_choose_first), Toast.LENGTH_SHORT).show();
            return;
        }
        for (ContactData contactData : selected) {
            // The row's URI is the contacts URI with the numeric id appended; an id that is not
            // numeric throws NumberFormatException.
            getContentResolver().delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                    Long.parseLong(contactData.getId())), null, null);
        }
        // ContactData does not override equals, so removeAll matches by identity. That works
        // because selected holds the very objects taken from this list.
        mContactData.removeAll(selected);
        // The removals can be anywhere in the list, so the whole list is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Back, or the title bar's back, hands the current list to the home screen.
     */
    @Override
    public void finish() {
        // The result is always OK, even when nothing was deleted, so the caller receives the
        // current list every time.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("contact_data", mContactData));
        super.finish();
    }
}
