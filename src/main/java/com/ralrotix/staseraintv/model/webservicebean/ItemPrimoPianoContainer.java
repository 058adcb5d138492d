/*
 * Root of a primopiano document, holding its item children as ItemPrimoPiano objects.
 */
package com.ralrotix.staseraintv.model.webservicebean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "primopiano")
public class ItemPrimoPianoContainer {

    /**
     * Inline means items sit straight under primopiano; optional, so no items leaves this null.
     */
    @ElementList(inline = true, required = false, name = "item")
    public List<ItemPrimoPiano> primoPianoList;

}
