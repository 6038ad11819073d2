// Replacement of trello4j's Card, mapped from Trello's JSON: its labels, and its comment actions where asked for.
package org.trello4j.model;

import java.util.List;

public class Card {
    private String id;
    private String name;
    private List<Label> labels;
    private List<Action> actions;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public List<Action> getComments() {
        return actions;
    }

    public static class Label {
        private String name;

        public String getName() {
            return name;
        }
    }
}
