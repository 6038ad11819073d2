// Replacement of trello4j's Organization, mapped from Trello's JSON.
package org.trello4j.model;

public class Organization {
    private String id;
    private String name;
    private String displayName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
