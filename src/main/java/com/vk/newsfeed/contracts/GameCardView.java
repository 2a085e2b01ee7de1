/*
 * Entries-list presenter contract that can also be asked to reload its game cards.
 */
package com.vk.newsfeed.contracts;

public interface GameCardView extends EntriesListContract.Presenter
{
    void refreshGameCards();
}
