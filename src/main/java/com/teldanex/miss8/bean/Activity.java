/*
 * Value-style record of an activity with public fields. equals and hashCode both cover all five
 * fields, so two instances with equal fields compare equal and hash alike, and Advert relies on
 * this when it compares its activity field.
 */
package com.teldanex.miss8.bean;

public class Activity {
    public int id;
    public String activity_name;
    public int show_reflush;
    public String image_url;
    public int show_back;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Activity activity = (Activity) o;

        if (id != activity.id) return false;
        if (show_reflush != activity.show_reflush) return false;
        if (show_back != activity.show_back) return false;
        if (activity_name != null ? !activity_name.equals(activity.activity_name) : activity.activity_name != null)
            return false;
        // Null-safe: two null image_url values count as equal, but a null against a non-null value
        // does not.
        return !(image_url != null ? !image_url.equals(activity.image_url) : activity.image_url != null);

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (activity_name != null ? activity_name.hashCode() : 0);
        result = 31 * result + show_reflush;
        result = 31 * result + (image_url != null ? image_url.hashCode() : 0);
        result = 31 * result + show_back;
        return result;
    }
}
