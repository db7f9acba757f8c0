/*
 * Carries one prayer request's text, author, anonymity flag, optional image, target groups and
 * database key as public fields, with constructors filling different subsets.
 */
package app.web.dubster.prayershare;

import java.util.ArrayList;

// object for creating a prayer_request
public class PrayerRequest {
    public String image;
    public Boolean anonymous;
    public String username;
    public String user;
    public String text;
    public String key;
    public ArrayList<String> groups = new ArrayList<>();

    /**
     * The empty constructor leaves every field null except groups, which starts as an empty list.
     */
    public PrayerRequest() {
    }

    public PrayerRequest(String text, String user, Boolean anonymous) {
        this.text = text;
        this.user = user;
        this.anonymous = anonymous;
    }

    public PrayerRequest(String text, String user, Boolean anonymous, ArrayList<String> groups) {
        this.text = text;
        this.user = user;
        this.anonymous = anonymous;
        this.groups = groups;
    }

    public PrayerRequest(String text, String user, Boolean anonymous, ArrayList<String> groups, String image) {
        this.text = text;
        this.user = user;
        this.anonymous = anonymous;
        this.groups = groups;
        this.image = image;
    }

    /**
     * This overload stores the uid in user and sets username, leaving anonymous and image null.
     */
    public PrayerRequest(String text, String username, String uid) {
        this.text = text;
        this.username = username;
        this.user = uid;
    }
}
