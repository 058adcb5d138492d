package com.ralrotix.staseraintv.model.webservicebean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of one day's schedule: one item per channel. StaseraInTvApi also uses it to gather the
 * items of several days.
 */
@Root(name = "programmazione", strict = false)
public class ProgrammaGiornalieroContainer {

    /**
     * Inline list of sibling item elements; optional, so with no items the list stays null.
     */
    @ElementList(inline = true, required = false, name = "item")
    public List<Item> list;

    /**
     * Appends the items of a day; a null list adds nothing.
     */
    public void addToList(List<Item> itemList) {
        if (itemList == null) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(itemList);
    }

}
