package com.sydato.android.controller.urilauncher;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.sydato.android.util.Util;

import java.util.Arrays;
import java.util.Set;

/*
 * Simple immutable value object containing the component parts of an internal guide uri.
 *
 * For internal guidebook uri a simple object to contain the info parsed from the uri.
 *
 */
public class GuideUri implements Parcelable {

    public boolean hasGuideId()
    {
        // Zero counts as a guide id; only negative values mean no guide.
        return guideId >= 0;
    }

    public boolean hasModules()
    {
        // Throws if modules is null; the constructor does not check it.
        return modules.length > 0;
    }


    final public int guideId;
    final public Segment[] modules;
    final public Parameters parameters;


    /*
     * Immutable Parameters object for the parameters in the uri.
     */
    public static class Parameters implements Parcelable
    {
        public boolean hasKey(String key)
        {
            return parameters.containsKey(key);
        } // hasKey

        public String get(String key)
        {
            // Missing keys throw instead of returning null, so call hasKey first.
            if(!hasKey(key)) {
                throw new RuntimeException("Parameter does not exist: " + key);
            }
            return parameters.getString(key);
        }

        public Set<String> getKeys()
        {
            return parameters.keySet();
        }

        private final Bundle parameters;


        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeBundle(parameters);
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        // Constructors
        public Parameters() {
            parameters = new Bundle();
        }

        public Parameters(Bundle parameters) {

            // Rejects null so later lookups can never hit a null bundle.
            if(parameters == null) throw new NullPointerException();
            this.parameters = parameters;
        }

        // Utility
        void put(String name, String value) {
            parameters.putString(name, value);
        }

        @Override
        public boolean equals(Object obj) {

            boolean equals = false;
            if(obj != null) {
                if(obj == this) equals = true;
                else if(obj instanceof GuideUri.Parameters) {
                    GuideUri.Parameters other = (GuideUri.Parameters)obj;
                    // Equality goes by bundle content, not bundle identity.
                    equals = Util.bundlesEqual(this.parameters, other.parameters);
                }
            }
            return equals;
        }

        @Override
        public String toString() {

            StringBuilder builder = new StringBuilder();
            for(String key : parameters.keySet()) {
                builder.append(String.format("[%s:%s]", key, parameters.get(key)));
            }
            return builder.toString();
        }

        // Parcelable
        private Parameters(Parcel in) {
            parameters = in.readBundle();
        }
    }

    /*
     * An immutable encapsulation of a path segment in the uri.  A segment can have an optional id.
     */
    static public class Segment implements Parcelable {

        /*
         * @return The name of this segment.
         */
        public String getName() {
            return name;
        }

        /*
         * @return The id of this segment.
         */
        public int getId() {

            // Only -1 means absent, yet hasId needs an id above zero, so an id of 0 is returned
            // here while hasId says false.
            if(id == -1) {
                throw new RuntimeException("Segment '" + name + "' does not have an id.");
            }
            return id;
        }

        /*
         * @return true if this segment has an id.
         */
        public boolean hasId() {
            // Ids of zero or below are treated as absent.
            return id > 0;
        }

        private final String name;
        /**
         * Written and read as an int in the parcel, always after the name.
         */
        private final int id;  // optional, -1 when absent

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(name);
            dest.writeInt(id);
        }

        public static final Creator<Segment> CREATOR = new Creator<Segment>() {
            @Override
            public Segment createFromParcel(Parcel source) {
                return new Segment(source);
            }

            @Override
            public Segment[] newArray(int size) {
                return new Segment[size];
            }
        };

        // Constructors
        public Segment(String name) {
            this.name = name;
            this.id = -1;
        }

        public Segment(String name, int id) {
            this.name = name;
            this.id = id;
        }

        // Utility
        @Override
        public boolean equals(Object obj) {

            boolean equals = false;
            if(obj != null) {
                if(obj == this) equals = true;
                else if(obj instanceof GuideUri.Segment) {
                    // I consider segments with the same name but different ids to be unequal
                    // Therefore this test is controlled by the id
                    GuideUri.Segment other = (GuideUri.Segment)obj;
                    // Two segments are equal only with the same id and name; null names are equal
                    // to each other.
                    equals = this.id == other.id && (this.name == null ? other.name == null : this.name.equals(other.name));
                }
            }
            return equals;
        }

        @Override
        public String toString() {
            // An id shows first, as "5:name"; without an id only the name shows.
            return hasId()
                    ? id + ":" + name
                    : name;
        }

        // Parcelable
        private Segment(Parcel in) {

            this.name = in.readString();
            this.id = in.readInt();
        }
    } // Segment

    @Override
    public boolean equals(Object obj) {

        boolean equal = false;
        if(obj != null) {
            if(obj == this) equal = true;
            else if(obj instanceof GuideUri) {

                GuideUri other = (GuideUri)obj;
                // Parameters compared by content, and modules in order by element.
                equal =
                        this.guideId == other.guideId &&
                                this.parameters.equals(other.parameters) &&
                                Arrays.equals(this.modules, other.modules);
            }
        }
        return equal;
    }

    /**
     * Returns a one-line pretty string representation using " | " to delimit items.
     *
     * This should only be used for debugging purposes.
     *
     * @return One line string representation of this uri.
     */
    @Override
    public String toString()
    {
        return toString(" | ");
    }

    /**
     * Returns a one-line pretty string representation using the specified delimiter.
     *
     * This should only be used for debugging purposes.
     *
     * @param delimiter A string to delimit the items.
     *
     * @return One line string representation of this uri.
     */
    public String toString(String delimiter)
    {
        String guideId = String.format("%d", this.guideId);
        // Segments come out as "[a][b]"; no modules gives "[]".
        String modules = String.format("[%s]", Util.joinArray("][", this.modules));
        String parameters = this.parameters.toString();

        return Util.joinArray(delimiter, new String[]{ guideId, modules, parameters });
    }

    /*
     * Constructor.
     *
     * @param guideId The guide id, negative if no specific guide is referenced.
     * @param modules The path segments of the uri.
     * @param parameters The query parameters of the uri.
     */
    protected GuideUri(int guideId, Segment[] modules, Parameters parameters) {

        this.guideId = guideId;
        this.modules = modules;
        this.parameters = parameters;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(guideId);
        // Fields are written in the order guideId, modules, parameters; the Parcel constructor
        // must read them in the same order.
        dest.writeTypedArray(modules, 0);
        dest.writeParcelable(parameters, 0);
    }

    public static final Creator<GuideUri> CREATOR = new Creator<GuideUri>() {
        @Override
        public GuideUri createFromParcel(Parcel source) {
            return new GuideUri(source);
        }

        @Override
        public GuideUri[] newArray(int size) {
            return new GuideUri[size];
        }
    };

    private GuideUri(Parcel in) {
        this.guideId = in.readInt();
        this.modules = in.createTypedArray(Segment.CREATOR);
        // Needs the Parameters class loader, or the parcelable cannot be rebuilt.
        this.parameters = in.readParcelable(Parameters.class.getClassLoader());
    }
}
