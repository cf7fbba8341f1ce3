/*
 * Holds a scan's junk groups and their items as Parcelables, so the list can travel in an intent
 * to the cleaning screen. Each class reads its fields back in the same order it writes them. A
 * group's items are written as a typed list and rebuilt through the item class's CREATOR. The
 * selected and fold flags are the state that the list screen toggles. An item's type picks how
 * CleaningActivity removes it: 0 deletes the package's cache folder named by the item, 3 stops the
 * running packages, and any other type deletes the file or folder at the path.
 */
package com.milerio.cleaner.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group of junk (cache, uninstall residue, ad files, memory) with its items.
 */
public class GarbageData implements Parcelable {
    private String garbageName;
    private boolean selected;
    /**
     * This is the group's total. It is set separately from the items, so it holds whatever the
     * owner last stored.
     */
    private long garbageSize;
    /**
     * True hides the items and leaves only the header row.
     */
    private boolean fold;
    private List<GarbageDetailData> list;

    public GarbageData(String garbageName, boolean selected, long garbageSize, boolean fold, List<GarbageDetailData> list) {
        this.garbageName = garbageName;
        this.selected = selected;
        this.garbageSize = garbageSize;
        this.fold = fold;
        this.list = list;
    }

    protected GarbageData(Parcel in) {
        garbageName = in.readString();
        selected = in.readByte() != 0;
        garbageSize = in.readLong();
        fold = in.readByte() != 0;
        // Rebuilds each item through the nested CREATOR, and must match the format that
        // writeTypedList produces.
        list = in.createTypedArrayList(GarbageDetailData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(garbageName);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(garbageSize);
        dest.writeByte((byte) (fold ? 1 : 0));
        // Each item is written by its own writeToParcel. A null list is written as a marker and
        // comes back as null.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GarbageData> CREATOR = new Creator<GarbageData>() {
        @Override
        public GarbageData createFromParcel(Parcel in) {
            return new GarbageData(in);
        }

        @Override
        public GarbageData[] newArray(int size) {
            return new GarbageData[size];
        }
    };

    public String getGarbageName() {
        return garbageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public List<GarbageDetailData> getList() {
        return list;
    }

    /**
     * One item of a group: a package's cache, a folder or file at its path, or memory. Items sort
     * largest first.
     */
    public static class GarbageDetailData implements Parcelable, Comparable<GarbageDetailData> {
        private int type;
        private String itemName;
        private long itemSize;
        private boolean selected;
        /**
         * Used by the cleaning screen for types other than 0 and 3, and by the photo and video
         * screens as the file to show and delete.
         */
        private String path;

        public GarbageDetailData(int type, String itemName, long itemSize, boolean selected, String path) {
            this.type = type;
            this.itemName = itemName;
            this.itemSize = itemSize;
            this.selected = selected;
            this.path = path;
        }

        protected GarbageDetailData(Parcel in) {
            type = in.readInt();
            itemName = in.readString();
            itemSize = in.readLong();
            selected = in.readByte() != 0;
            path = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(itemName);
            dest.writeLong(itemSize);
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeString(path);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GarbageDetailData> CREATOR = new Creator<GarbageDetailData>() {
            @Override
            public GarbageDetailData createFromParcel(Parcel in) {
                return new GarbageDetailData(in);
            }

            @Override
            public GarbageDetailData[] newArray(int size) {
                return new GarbageDetailData[size];
            }
        };

        @Override
        public int compareTo(GarbageDetailData other) {
            // The arguments are swapped so that larger sizes sort first. For sizes 5 and 9,
            // comparing the 5 item to the 9 item gives Long.compare(9, 5) = 1, which places 9
            // ahead.
            return Long.compare(other.itemSize, itemSize);
        }

        public int getType() {
            return type;
        }

        public String getItemName() {
            return itemName;
        }

        public long getItemSize() {
            return itemSize;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getPath() {
            return path;
        }
    }
}
