// Replacement of the trello4j client's Trello interface: the calls the plug-in makes.
package org.trello4j;

import java.util.List;

import org.trello4j.model.Action;
import org.trello4j.model.Board;
import org.trello4j.model.Card;
import org.trello4j.model.Organization;

public interface Trello {
    Organization getOrganization(String organizationId);

    List<Board> getBoardsByOrganization(String organizationId);

    Board getBoard(String boardId);

    List<Card> getCardsByBoard(String boardId);

    Card getCard(String cardId);

    List<Action> getActionsByCard(String cardId);

    Board getBoardByCard(String cardId);
}
