/*
 * Binds an item element to a required id attribute and four required child elements, title, text,
 * img and link.
 */
package com.ralrotix.staseraintv.model.webservicebean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Shares the root name item with Item; the list type that holds it decides which class is used.
 */
@Root(name = "item", strict = false)
public class ItemPrimoPiano {


    @Attribute(name = "id")
    public String id;

    @Element(name = "title")
    public String title;

    @Element(name = "text")
    public String text;

    @Element(name = "img")
    public String img;

    @Element(name = "link")
    public String link;

}
