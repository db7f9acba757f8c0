/*
 * Holds a user's display name, uid and group list, shaped for whole-object Realtime Database
 * writes.
 */
package app.web.dubster.prayershare;

import java.util.ArrayList;

public class User {
    public String name;
    public String uid;
    public ArrayList<String> groups = new ArrayList<>();

    public User() {
    }

    public User(String name, ArrayList<String> groups) {
        this.name = name;
        this.groups = groups;
    }
}
