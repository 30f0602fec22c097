/*
 * Holder for two public lists, one of the nested ColumnCategory type and one of ColumnCompiler
 * entries. Only ColumnCompiler can be written to a Parcel; ColumnsHome and its nested
 * ColumnCategory cannot.
 */
package com.teldanex.miss8.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ColumnsHome {

    /**
     * All nine fields are Strings, including rank, which the nested ColumnCategory keeps as an
     * int.
     */
    public static class ColumnCompiler implements Parcelable {
        public String id;
        public String compilerId;
        public String image_url;
        public String back_image_url;
        public String rank;
        public String title;
        public String showStatus;
        public String enableStatus;
        public String signature;

        public ColumnCompiler() {

        }
        /**
         * Reads the nine strings in the same order writeToParcel writes them: id, compilerId,
         * image_url, back_image_url, rank, title, showStatus, enableStatus, signature. Swapping
         * two lines on either side silently puts values in the wrong fields.
         */
        public ColumnCompiler(Parcel in) {
            id=in.readString();
            compilerId=in.readString();
            image_url=in.readString();
            back_image_url=in.readString();
            rank=in.readString();
            title=in.readString();
            showStatus=in.readString();
            enableStatus=in.readString();
            signature=in.readString();
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(compilerId);
            dest.writeString(image_url);
            dest.writeString(back_image_url);
            dest.writeString(rank);
            dest.writeString(title);
            dest.writeString(showStatus);
            dest.writeString(enableStatus);
            dest.writeString(signature);
        }
        /**
         * The Parcelable framework finds this static field by name when it rebuilds entries.
         */
        public static final Parcelable.Creator<ColumnCompiler> CREATOR
                = new Parcelable.Creator<ColumnCompiler>() {
            @Override
            public ColumnCompiler createFromParcel(Parcel in) {
                return new ColumnCompiler(in);
            }

            @Override
            public ColumnCompiler[] newArray(int size) {
                return new ColumnCompiler[size];
            }
        };
        @Override
        public String toString() {

            // Prints five of the nine fields, one per line with a trailing newline. id, rank,
            // showStatus and enableStatus are omitted.
            return "compilerId: " + compilerId + "\n"
                    + "image_url: " + image_url + "\n"
                    + "back_image_url: " + back_image_url + "\n"
                    + "title: " + title + "\n"
                    + "signature: " + signature + "\n";
        }
    }

    /**
     * Inside this file this nested type shadows com.teldanex.miss8.bean.ColumnCategory, and
     * listOfSpecialColumn holds the nested one.
     */
    public static class ColumnCategory {
        public String id;
        public String title;
        public String type;
        public int rank;
        public String showStatus;
        public String enableStatus;
        public String threadTopicType;
        public String image_url;
    }

    public List<ColumnCategory> listOfSpecialColumn;
    public List<ColumnCompiler> listOfSpecialColumnCompiler;
}
