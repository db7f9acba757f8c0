/*
 * Data holder for a group, whose key callers fill from the database path.
 */
package app.web.dubster.prayershare;

public class Group {
    public String name;
    public String key;

    public Group() {

    }

    public Group(String name) {
        this.name = name;
    }
}
