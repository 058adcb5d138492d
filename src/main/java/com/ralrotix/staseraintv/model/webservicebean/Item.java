/*
 * Binds one XML item element to public fields with Simple XML: its attributes become strings, and
 * its nested progdata element becomes a ProgDataContainer of Programma entries.
 */
package com.ralrotix.staseraintv.model.webservicebean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class Item {

    /**
     * Every annotated attribute here is required by default, so an item lacking one fails to
     * parse; strict = false only lets unmapped extras through.
     */
    @Attribute(name = "id")
    public String id;

    @Attribute(name = "ndSerataId")
    public String ndSerataId;

    @Attribute(name = "stSerataId")
    public String stSerataId;

    /**
     * Has no annotation, so Simple XML neither reads nor writes it; it stays null unless set in
     * code.
     */
    public String date;

    @Attribute(name = "ch")
    public String ch;

    @Attribute(name = "bgcolor")
    public String bgcolor;

    @Attribute(name = "txtcolor")
    public String txtcolor;

    @Attribute(name = "imgurl")
    public String imgurl;

    @Attribute(name = "name")
    public String name;

    @Attribute(name = "group")
    public String group;

    @Attribute(name = "lastupdate")
    public String lastupdate;

    /**
     * Required child element.
     */
    @Element(name = "progdata")
    public ProgDataContainer containerProgrammiPerCanale;

}
