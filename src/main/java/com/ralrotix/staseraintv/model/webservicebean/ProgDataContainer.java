/*
 * Wraps the progdata element of an Item and holds its programma children.
 */
package com.ralrotix.staseraintv.model.webservicebean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(name = "progdata")
public class ProgDataContainer {

    /**
     * Inline children with no wrapper; optional, so an empty progdata leaves this null.
     */
    @ElementList(inline = true, required = false, name = "programma" )
    public List<Programma> programmaList;

}
