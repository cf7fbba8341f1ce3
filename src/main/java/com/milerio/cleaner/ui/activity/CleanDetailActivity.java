/*
 * Shows the junk found by a scan as groups of items, lets the user tick whole groups or single
 * items, and hands the selection on to CleaningActivity. The group list and total size arrive as
 * extras under "garbage" and "garbage_size". From then on totalGarbage is a running total, moved
 * by the size of each item whose selection flips, and shown twice in the header. Adapter listeners
 * change the same GarbageData objects the adapter displays, then refresh that group's row. The
 * clean button sends the current list and total on under the same keys and closes this screen.
 */
package com.milerio.cleaner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerio.cleaner.R;
import com.milerio.cleaner.adapter.GarbageAdapter;
import com.milerio.cleaner.base.BaseActivity;
import com.milerio.cleaner.bean.GarbageData;
import com.milerio.cleaner.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CleanDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<GarbageData> mGarbageData;
    private GarbageAdapter mGarbageAdapter;
    private ImageView mIvBack;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;

    private TextView mTvGarbageNumber;
    private TextView mTvTotalGarbage;
    private LinearLayout mLlCleanGarbage;
    private RecyclerView mRecyclerView;
    RelativeLayout mRlTitleBar;


    /**
     * Running total of selected item sizes in the unit FormatUtil.formatFileSize expects. It
     * starts at the value taken from the extras, not at a sum computed here.
     */
    private long totalGarbage;

    @Override
    protected int getLayout() {
        return R.layout.activity_clean_detail;
    }

    @Override
    protected void initView() {
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        mRlTitleBar.setBackgroundResource(R.color.white);
        mIvBack = findViewById(R.id.iv_back);
        mTvLeft = findViewById(R.id.tv_text_left);
        mTvTitle = findViewById(R.id.tv_text_title);
        mTvRight = findViewById(R.id.tv_text_right);
        mTvTitle.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        mTvLeft.setText(getString(R.string.clean_details));
        mLlCleanGarbage = findViewById(R.id.ll_clean_garbage);
        mTvGarbageNumber = findViewById(R.id.tv_garbage_number);
        mTvTotalGarbage = findViewById(R.id.tv_total_garbage);
        mRecyclerView = findViewById(R.id.rv_clean_detail);

        // If the intent has no extras, the list stays empty and the total stays 0.
        mGarbageData = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGarbageData = bundle.getParcelableArrayList("garbage");
            totalGarbage = bundle.getLong("garbage_size");
        }
        for (GarbageData data : mGarbageData) {
            // Sorts each group's items in place by their natural order before the adapter first
            // sees them.
            Collections.sort(data.getList());
        }
        mTvGarbageNumber.setText(FormatUtil.formatFileSize(totalGarbage));
        mTvTotalGarbage.setText("(" + FormatUtil.formatFileSize(totalGarbage) + ")");

        mGarbageAdapter = new GarbageAdapter(this, mGarbageData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mGarbageAdapter);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLlCleanGarbage.setOnClickListener(this);
        mGarbageAdapter.setOnItemClickListener(new GarbageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // On a group tap, the group's old state sets the direction. Example: a group that
                // is not selected holds a selected 10 MB item and an unselected 5 MB item. The tap
                // selects the group, ticks the 5 MB item and raises the total by 5 MB. A second
                // tap unticks both items and subtracts 15 MB.
                boolean isSelected = mGarbageData.get(position).isSelected();
                mGarbageData.get(position).setSelected(!isSelected);
                for (GarbageData.GarbageDetailData detailData : mGarbageData.get(position).getList()) {
                    long itemSize = detailData.getItemSize();
                    boolean isItemSelected = detailData.isSelected();
                    if (isSelected) {
                        if (isItemSelected) {
                            detailData.setSelected(false);
                            totalGarbage = totalGarbage - itemSize;
                        }
                    } else {
                        if (!isItemSelected) {
                            detailData.setSelected(true);
                            totalGarbage = totalGarbage + itemSize;
                        }
                    }
                }
                mTvGarbageNumber.setText(FormatUtil.formatFileSize(totalGarbage));
                mTvTotalGarbage.setText("(" + FormatUtil.formatFileSize(totalGarbage) + ")");
                // Notifies only the group's row, which rebinds from the GarbageData objects just
                // changed.
                mGarbageAdapter.notifyItemChanged(position);
            }

            @Override
            public void onItemClick(int position, int itemPosition) {
                // A child tap toggles one item and moves the total by that item's size. It leaves
                // the group's own selected flag unchanged.
                boolean isSelected = mGarbageData.get(position).getList().get(itemPosition).isSelected();
                mGarbageData.get(position).getList().get(itemPosition).setSelected(!isSelected);
                long itemSize = mGarbageData.get(position).getList().get(itemPosition).getItemSize();
                if (isSelected) {
                    totalGarbage = totalGarbage - itemSize;
                } else {
                    totalGarbage = totalGarbage + itemSize;
                }
                mTvGarbageNumber.setText(FormatUtil.formatFileSize(totalGarbage));
                mTvTotalGarbage.setText("(" + FormatUtil.formatFileSize(totalGarbage) + ")");
                // The item index is not passed to the adapter; the whole group row at position is
                // refreshed instead.
                mGarbageAdapter.notifyItemChanged(position);
            }
        });
        mGarbageAdapter.setOnFoldListener(new GarbageAdapter.OnFoldListener() {
            @Override
            public void OnFold(int position) {
                // Folding only flips the flag, and the adapter decides what a folded row shows
                // when it rebinds.
                mGarbageData.get(position).setFold(!mGarbageData.get(position).isFold());
                mGarbageAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_clean_garbage:
                Bundle bundle = new Bundle();
                bundle.putLong("garbage_size", totalGarbage);
                // The cast holds because mGarbageData is either the ArrayList created in initView
                // or the one returned by getParcelableArrayList.
                bundle.putParcelableArrayList("garbage", (ArrayList<? extends Parcelable>) mGarbageData);
                startActivity(new Intent(this, CleaningActivity.class).putExtras(bundle));
                // Finishing here means Back from CleaningActivity skips this screen.
                finish();
                break;
            default:
        }
    }
}
