// Replacement of trello4j's Action, mapped from Trello's JSON: its type, text and the member who made it.
package org.trello4j.model;

public class Action {
    private String type;
    private Data data;
    private Member memberCreator;

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public Member getMemberCreator() {
        return memberCreator;
    }

    public static class Data {
        private String text;

        public String getText() {
            return text;
        }
    }

    public static class Member {
        private String fullName;

        public String getFullName() {
            return fullName;
        }
    }
}
