/*
 * Loads one media-store collection into a grid of cells, each showing a picture, its size and a
 * checkbox, with a line counting the checked cells and their total size. Three hooks choose the
 * collection, the title and how a picture is drawn, and those hooks are all that
 * VideoCleanActivity overrides. Cells reuse GarbageData items of type 0 holding the file name,
 * size and path. Deleting removes each checked file and its store row, then reloads the whole
 * list, which also clears every check.
 */
package com.milerio.cleaner.ui.activity;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;
import com.milerio.cleaner.bean.GarbageData;
import com.milerio.cleaner.other.GridSpaceDecoration;
import com.milerio.cleaner.utils.FormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photos from the media store in a 3-column grid; the checked ones can be deleted.
 * VideoCleanActivity does the same for videos.
 */
public class PhotoCleanActivity extends BaseActivity {
    /**
     * Filled only by loadMedia, which clears it first, so a reload never duplicates cells.
     */
    private final List<GarbageData.GarbageDetailData> mMediaData = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView mTvSelected;

    protected Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    protected int getTitleId() {
        return R.string.photo_clean;
    }

    /**
     * Decodes the whole file into a bitmap on every bind.
     */
    protected void showPicture(ImageView imageView, String path) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_photo_clean;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_text_title)).setText(getString(getTitleId()));
        ((TextView) findViewById(R.id.tv_text_right)).setText(getString(R.string.delete));
        // Must be set before loadMedia runs, because loadMedia's showSelected writes to it.
        mTvSelected = findViewById(R.id.tv_selected);
        RecyclerView recyclerView = findViewById(R.id.rv_media);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpaceDecoration(12));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                GarbageData.GarbageDetailData mediaData = mMediaData.get(position);
                View view = holder.itemView;
                showPicture(view.findViewById(R.id.iv_media), mediaData.getPath());
                ((TextView) view.findViewById(R.id.tv_media_size)).setText(FormatUtil.formatFileSize(mediaData.getItemSize()));
                CheckBox check = view.findViewById(R.id.cb_media_check);
                check.setChecked(mediaData.isSelected());
                // The model holds the check, so recycled cells show it correctly and the counter
                // stays accurate.
                check.setOnClickListener(v -> {
                    mediaData.setSelected(check.isChecked());
                    showSelected();
                });
            }

            @Override
            public int getItemCount() {
                return mMediaData.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Runs last because it notifies mAdapter and updates mTvSelected, and both are assigned
        // above.
        loadMedia();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_text_right).setOnClickListener(v -> deleteSelected());
    }

    private void loadMedia() {
        mMediaData.clear();
        // Columns come back in projection order, so index 0 is the file path and index 1 is its
        // size in bytes.
        Cursor cursor = getContentResolver().query(getMediaUri(),
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE}, null, null, null);
        // A null cursor leaves the list empty, and the counter still shows zero.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Every item starts unchecked.
                mMediaData.add(new GarbageData.GarbageDetailData(0, new File(path).getName(), cursor.getLong(1), false, path));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
        showSelected();
    }

    /**
     * Recounts over the whole list each time. For example, two checked files of 1000 and 2048
     * bytes give a count of 2 and a size of 3048 bytes, formatted by FormatUtil.
     */
    private void showSelected() {
        int count = 0;
        long size = 0;
        for (GarbageData.GarbageDetailData mediaData : mMediaData) {
            if (mediaData.isSelected()) {
                count++;
                size += mediaData.getItemSize();
            }
        }
        mTvSelected.setText(getString(R.string.selected, count, FormatUtil.formatFileSize(size)));
    }

    /**
     * Deletes the checked files and their media-store rows, then lists the media again.
     */
    private void deleteSelected() {
        boolean deleted = false;
        for (GarbageData.GarbageDetailData mediaData : mMediaData) {
            if (mediaData.isSelected()) {
                new File(mediaData.getPath()).delete();
                // The store row is removed by matching the same path, whatever the file delete
                // returned.
                getContentResolver().delete(getMediaUri(), MediaStore.MediaColumns.DATA + "=?", new String[]{mediaData.getPath()});
                deleted = true;
            }
        }
        if (deleted) {
            // Reloading rebuilds the list from the store, so removed cells disappear and the
            // counter resets.
            loadMedia();
        } else {
            Toast.makeText(this, getString(R.string.please_choose_first), Toast.LENGTH_SHORT).show();
        }
    }
}
