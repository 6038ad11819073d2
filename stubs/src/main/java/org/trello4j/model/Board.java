// Replacement of trello4j's Board, mapped from Trello's JSON.
package org.trello4j.model;

public class Board {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
