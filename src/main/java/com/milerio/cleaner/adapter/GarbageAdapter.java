/*
 * Binds a list of junk groups to rows, each with a header showing the group's name, formatted size
 * and a checkbox, plus a container holding one inflated detail view per item. Clicks are not
 * handled here. The group checkbox, each item checkbox and the header pass the row's current
 * adapter position to listeners that the owner sets, and item checkboxes also pass the item index.
 * The owner must set both listeners before rows can be clicked, and it changes the data's selected
 * and fold flags itself before asking for a rebind.
 */
package com.milerio.cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milerio.cleaner.R;
import com.milerio.cleaner.bean.GarbageData;
import com.milerio.cleaner.utils.FormatUtil;

import java.util.List;

/**
 * One row a group, which draws its items below its header when unfolded.
 */
public class GarbageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<GarbageData> mGarbageData;
    private OnItemClickListener mOnItemClickListener;
    private OnFoldListener mOnFoldListener;

    public GarbageAdapter(Context context, List<GarbageData> garbageData) {
        mContext = context;
        mGarbageData = garbageData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_garbage, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GarbageData data = mGarbageData.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_garbage_name)).setText(data.getGarbageName());
        ((TextView) view.findViewById(R.id.tv_garbage_size)).setText(FormatUtil.formatFileSize(data.getGarbageSize()));
        CheckBox check = view.findViewById(R.id.cb_garbage_check);
        check.setChecked(data.isSelected());
        // The position is read at click time, not bind time, so it stays right after rows move
        // without being rebound.
        check.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.getAdapterPosition()));
        view.findViewById(R.id.ll_garbage_header).setOnClickListener(v -> mOnFoldListener.OnFold(holder.getAdapterPosition()));
        LinearLayout items = view.findViewById(R.id.ll_garbage_items);
        // A recycled row may still hold another group's detail views, so clearing first keeps them
        // from piling up or appearing under the wrong header.
        items.removeAllViews();
        if (data.isFold()) {
            return;
        }
        // Detail views are inflated anew on each bind rather than recycled, so an unfolded group
        // costs one inflation per item every time it is drawn.
        for (int i = 0; i < data.getList().size(); i++) {
            GarbageData.GarbageDetailData detailData = data.getList().get(i);
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_garbage_detail, items, false);
            ((TextView) item.findViewById(R.id.tv_item_name)).setText(detailData.getItemName());
            ((TextView) item.findViewById(R.id.tv_item_size)).setText(FormatUtil.formatFileSize(detailData.getItemSize()));
            CheckBox itemCheck = item.findViewById(R.id.cb_item_check);
            itemCheck.setChecked(detailData.isSelected());
            // A copy of i is needed because the lambda can only capture an effectively final
            // value.
            int itemPosition = i;
            itemCheck.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.getAdapterPosition(), itemPosition));
            items.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        return mGarbageData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnFoldListener(OnFoldListener listener) {
        mOnFoldListener = listener;
    }

    /**
     * The one-argument form is for a group's checkbox, and the two-argument form is for an item's
     * checkbox inside the group at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemClick(int position, int itemPosition);
    }

    public interface OnFoldListener {
        void OnFold(int position);
    }
}
